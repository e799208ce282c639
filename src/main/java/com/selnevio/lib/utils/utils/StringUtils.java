/*
 * Static helpers for text shown in lists and detail screens. They count and pick non-empty fields,
 * pad days and months, derive a phone prefix or carrier label, mask phone numbers, and wrap a
 * match in a green font tag for HTML display. getFirstContact and getPhoneNumber read phone
 * columns from a Cursor and pass each one through CodecUtils.shiftDecode before choosing.
 */
package com.selnevio.lib.utils.utils;

import android.database.Cursor;
import android.text.Html;
import android.text.Spanned;

import com.selnevio.lib.config.AppConfig;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理类
 *
 *
 */
public final class StringUtils {

  /**
   * Counts the non-empty arguments among the four. The first pair adds one when either is set and
   * one more when both are, so together they add 0, 1 or 2, just like the other two.
   */
  public static int countNonEmpty(String paramString1, String paramString2, String paramString3, String paramString4) {
    int i = 0;
    if (((paramString1 != null) && (!paramString1.equals(""))) || ((paramString2 != null) && (!paramString2.equals(""))))
      i++;
    if ((paramString1 != null) && (!paramString1.equals("")) && (paramString2 != null) && (!paramString2.equals("")))
      i++;
    if ((paramString3 != null) && (!paramString3.equals("")))
      i++;
    if ((paramString4 != null) && (!paramString4.equals("")))
      i++;
    return i;
  }

  public static int countNonEmptyPair(String paramString1, String paramString2) {
    int i = 0;
    if ((paramString1 != null) && (!paramString1.equals(""))) {
      i = 0 + 1;
    }
    if ((paramString2 != null) && (!paramString2.equals(""))) {
      i++;
    }
    return i;
  }

  public static String formatDate(String date) {
    // Returns "" for an empty or all-zero date and drops an unknown year, so "0000-MM-DD" becomes
    // "MM-DD"; other dates come back unchanged. A date shorter than four characters, or a 0000
    // date shorter than ten, makes substring throw.
    if (isEmptyOrZeroDate(date)) {
      date = "";
    } else if (date.substring(0, 4).equals("0000")) {
      date = date.substring(5, 10);
    }
    return date;
  }

  public static String formatDay(int day) {
    return day < 10 ? "0" + day : new StringBuilder().append("").append(day).toString();
  }

  public static String formatMonth(int month) {
    // month - -1 adds one, turning a zero-based month into a padded calendar number: 0 gives "01"
    // and 11 gives "12".
    return month - -1 < 10 ? "0" + (month - -1) : new StringBuilder().append("").append(month - -1).toString();
  }

  /**
   * Adds the middle dot only when both parts are non-empty. Otherwise it returns first, or returns
   * second when first is empty, and that second value may itself be null or empty.
   */
  public static String joinWithDot(String first, String second) {
    String joined = first;
    if ((first != null) && (!first.equals(""))) {
      if ((second != null) && (!second.equals("")))
        joined = new StringBuilder().append(joined).append(" · ").append(second).toString();
    } else
    {
      joined = second;
    }

    return joined;
  }

  /**
   * 获取第一个联系方式
   */
  public static String getFirstContact(Cursor cursor) {
  String mobile1;
  String mobile2;
  String mobile3;
  String mobile4;
  String email;
mobile1 = CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_1")));
  mobile2 = CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_2")));
  mobile3 = CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_3")));
  mobile4 = CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_4")));
  email = cursor.getString(cursor.getColumnIndex("email"));

  // The fallback order is phone_1, phone_2, phone_3, phone_4, then the email column, which is read
  // raw and not decoded. The result is "" when all of them are empty.
  if (mobile1.equals("")) {
    if (!mobile2.equals("")) {
      mobile1 = mobile2;
    } else {
      if (!mobile3.equals("")) {
        mobile1 = mobile3;
      } else if (!mobile4.equals("")) {
        mobile1 = mobile4;
      } else if (!email.equals("")) {
        mobile1 = email;
      } else {
        mobile1="";
      }
    }
  }
  return mobile1;
  }

  /**
   * Uses the same fallback as getFirstContact without the email step, and returns "" when all four
   * decoded columns are empty.
   */
  public static String getPhoneNumber(Cursor cursor) {
    String mobile1;
    String mobile2;
    String mobile3;
    String mobile4;
    mobile1 = CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_1")));
    mobile2 = CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_2")));
    mobile3 = CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_3")));
    mobile4 = CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_4")));

    if (mobile1.equals("")) {
      if (!mobile2.equals("")) {
        mobile1 = mobile2;
      } else {
        if (!mobile3.equals("")) {
          mobile1 = mobile3;
        } else if (!mobile4.equals("")) {
          mobile1 = mobile4;
        } else  {
          mobile1 = "";
        }
      }
    }
    return mobile1;
  }

  /**
   * Prefers the second argument, and returns the first only when the second is null or empty.
   */
  public static String firstNonEmpty(String paramString1, String paramString2) {
    if ((paramString2 == null) || (paramString2.equals("")))
      return paramString1;
    return paramString2;
  }

  public static String getCarrierName(String phone) {
    String carrier = "";
    if (!(isEmpty(phone)) && (phone.length() > 3)) {
      String number;
      if (isEmpty(phone)) {
        number = "";
      } else {
        int length = phone.length();
        // Drops a leading +86, then removes dashes and spaces, so a formatted number is reduced to
        // bare digits before its first three are looked up.
        number = ((length > 3) && phone.substring(0, 3).equals("+86") ? phone.substring(3, length) : phone)
            .replaceAll("-", "").replaceAll(" ", "");
      }
      if (number.length() < 3)
        return carrier;
      String prefix = number.substring(0, 3);
      // The prefix is checked against the three AppConfig sets in this order. A match sets the
      // carrier label, and no match leaves "".
      if (AppConfig.telecomPrefixes.contains(prefix))
        carrier = "中国电信";
      else if (AppConfig.unicomPrefixes.contains(prefix))
        carrier = "中国联通";
      else if (AppConfig.mobilePrefixes.contains(prefix))
        carrier = "中国移动";
    }
    return carrier;
  }

  public static String getFileName(String path) {
    if (path.contains("/")) {
      // Keeps the text after the last slash, so "a/b/c.apk" gives "c.apk".
      return path.substring(path.lastIndexOf("/") + 1);
    }
    return path;
  }

  public static String getPhonePrefix(String phone) {
    if ((phone == null) || (phone.length() == 0))
      return "";
    int length = phone.length();
    // Returns the first seven digits for each accepted shape: a bare 11-digit number starting with
    // 1, "+861…" (14 chars), "861…" (13 chars), or "+86 1xx xxxx xxxx" (17 chars). In the last
    // shape the two digit groups are spliced together around the space. Any other shape gives "".
    if ((length == 11) && (phone.charAt(0) == '1'))
      return phone.substring(0, 7);
    if ((length == 14) && (phone.substring(0, 4).equals("+861")))
      return phone.substring(3, 10);
    if ((length == 13) && (phone.substring(0, 3).equals("861")))
      return phone.substring(2, 9);
    if ((length == 17) && (phone.substring(0, 5).equals("+86 1")) && (phone.charAt(7) == ' ') && (phone.charAt(12) == ' ')) {
      return phone.substring(4, 7) + phone.substring(8, 12);
    }
    return "";
  }

  /**
   * 手机中间位置进行加密
   * @param phone 手机号
   * @return 加密后返回
   */
  public static String maskPhone(String phone) {
    if (phone != null && !phone.contains("@") ) {
      int length = phone.length();
      if (length >= 7) {
        // Keeps the first length-7 characters and the last 3, with four stars between them. An
        // 11-character number therefore shows 4 characters, then ****, then 3. Strings with @ or
        // under 7 characters pass through unchanged.
        phone = phone.substring(0, length - 7) + "****" + phone.substring(length-3, length);
      }
    }
    return phone;
  }

  /**
   * 输入字符串中是否包含特征,并高亮显示
   * @param originStr 原始字符串
   * @param string 输入特征
   * @return 包含高亮字符串
   */
  public static String highlightText(String originStr, String string) {
    if (originStr != null && string != null) {
      // Only the first occurrence is wrapped. No match, or a null argument, returns originStr as
      // given.
      int i = originStr.indexOf(string);
      if (i != -1) {
        int j = i + string.length();
        String body1 = originStr.substring(0, i);
        String body2 = "<font color=\"#63b739\">" + string + "</font>";
        String body3 = originStr.substring(j, originStr.length());

        originStr = body1 + body2 + body3;
      }
    }
    return originStr;
  }

  public static String toHalfWidth(String originStr) {
    char[] arrayOfChar = originStr.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++) {
      if (arrayOfChar[i] == 12288) {
        arrayOfChar[i] = ' ';
      } else if ((arrayOfChar[i] > 65280) && (arrayOfChar[i] < 65375)) {
        // Full-width forms 65281 to 65374 move down by 65248 to their ASCII counterparts, so 65345
        // becomes 97 ('a'). 12288, the ideographic space, becomes a plain space.
        arrayOfChar[i] -= 65248;
      }
    }
    originStr = new String(arrayOfChar);
    return originStr;
  }

  /**
   * 判断输入是否匹配正则表达式
   * @param input 输入字符串
   * @param expr 正则表达式
   */
  public static boolean matchesRegex(String input, String expr) {
    // Flag 2 is Pattern.CASE_INSENSITIVE. matches() needs the whole input to fit the pattern, not
    // just part of it.
    Pattern localPattern = Pattern.compile(expr, 2);
    Matcher localMatcher = localPattern.matcher(input);
    return localMatcher.matches();
  }

  /**
   * 高亮显示输入字符中的特征
   * @param originStr 输入的原始字符串
   * @param start 特征开始
   * @param end 特征结束
   */
  public static String highlightRange(String originStr, int start, int end) {
    if (originStr != null) {
      // start and end index originStr directly, so 0 <= start <= end <= length is required or
      // substring throws.
      String body1 = originStr.substring(0, start);
      String body2 = "<font color=\"#63b739\">" + originStr.substring(start, end) + "</font>";
      String body3 = originStr.substring(end, originStr.length());
      originStr = body1 + body2 + body3;
    }
    return originStr;
  }

  public static Spanned highlightToSpanned(String originStr, String highlightToken) {
    if (originStr != null && highlightToken != null) {
      int index = originStr.indexOf(highlightToken);
      if (index != -1) {
        int length = highlightToken.length() + index;
        String substring = originStr.substring(0, index);
        String highlighted = "<font color=\"#63b739\">" + highlightToken + "</font>";
        String substring2 = originStr.substring(length, originStr.length());
        originStr = substring + highlighted + substring2;
      }
    }
    // Does the same wrapping as highlightText, then parses the markup into a Spanned.
    return Html.fromHtml(originStr);
  }

  /**
   * filter 为 0 时, 如果originStr 包含highlightToken, 用高亮显示highlightToken;
   * 否则整体高亮显示originStr
   */
  public static String highlightKeyword(String originStr,int filter ,String highlightToken) {
    if (originStr != null) {
      // A zero filter colours only the token's first match, and any other value colours the whole
      // string.
      if(filter == 0) {
        originStr = highlightText(originStr, highlightToken);
      }
      else{
        originStr = "<font color=\"#63b739\">" + originStr + "</font>";
      }
    }
    return originStr;
  }

  public static String joinList(List list) {
    String joined = "";
    String strs;
    if (list != null) {
      int size = list.size();
      for (int j = 0; j < size; j++) {
        strs = (String)list.get((j));
        joined += strs;
        // Separators go between items only, so ["a","b"] gives "a;b", and a null or empty list
        // gives "". Each element is cast to String.
        if (j != size - 1) {
          joined = joined + ";";
        }
        strs = "toStr==" + joined;
      }
    }
    return joined;
  }

  // The text on one line: line breaks become spaces, ends trimmed
  public static String clean(String text) {
    return text == null ? null : text.replaceAll("[\\r\\n]+", " ").trim();
  }

  public static boolean isEmpty(String text) {
    return (text == null) || (text.equals(""));
  }

  public static boolean isEmptyOrZeroDate(String paramString) {
    return (isEmpty(paramString)) || (paramString.equals("0000-00-00"));
  }
}
