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

  public static String formatDate(String paramString) {
    if (isEmptyOrZeroDate(paramString)) {
      paramString = "";
    } else if (paramString.substring(0, 4).equals("0000")) {
      paramString = paramString.substring(5, 10);
    }
    return paramString;
  }

  public static String formatDay(int paramInt) {
    return paramInt < 10 ? "0" + paramInt : new StringBuilder().append("").append(paramInt).toString();
  }

  public static String formatMonth(int paramInt) {
    return paramInt - -1 < 10 ? "0" + (paramInt - -1) : new StringBuilder().append("").append(paramInt - -1).toString();
  }

  public static String joinWithDot(String paramString1, String paramString2) {
    String str = paramString1;
    if ((paramString1 != null) && (!paramString1.equals(""))) {
      if ((paramString2 != null) && (!paramString2.equals("")))
        str = new StringBuilder().append(str).append(" · ").append(paramString2).toString();
    } else
    {
      str = paramString2;
    }

    return str;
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

  public static String firstNonEmpty(String paramString1, String paramString2) {
    if ((paramString2 == null) || (paramString2.equals("")))
      return paramString1;
    return paramString2;
  }

  public static String getCarrierName(String paramString) {
    String str1 = "";
    if (!(isEmpty(paramString)) && (paramString.length() > 3)) {
      String number;
      if (isEmpty(paramString)) {
        number = "";
      } else {
        int length = paramString.length();
        number = ((length > 3) && paramString.substring(0, 3).equals("+86") ? paramString.substring(3, length) : paramString)
            .replaceAll("-", "").replaceAll(" ", "");
      }
      if (number.length() < 3)
        return str1;
      String str2 = number.substring(0, 3);
      if (AppConfig.telecomPrefixes.contains(str2))
        str1 = "中国电信";
      else if (AppConfig.unicomPrefixes.contains(str2))
        str1 = "中国联通";
      else if (AppConfig.mobilePrefixes.contains(str2))
        str1 = "中国移动";
    }
    return str1;
  }

  public static String getFileName(String paramString) {
    if (paramString.contains("/")) {
      return paramString.substring(paramString.lastIndexOf("/") + 1);
    }
    return paramString;
  }

  public static String getPhonePrefix(String paramString) {
    if ((paramString == null) || (paramString.length() == 0))
      return "";
    int i = paramString.length();
    if ((i == 11) && (paramString.charAt(0) == '1'))
      return paramString.substring(0, 7);
    if ((i == 14) && (paramString.substring(0, 4).equals("+861")))
      return paramString.substring(3, 10);
    if ((i == 13) && (paramString.substring(0, 3).equals("861")))
      return paramString.substring(2, 9);
    if ((i == 17) && (paramString.substring(0, 5).equals("+86 1")) && (paramString.charAt(7) == ' ') && (paramString.charAt(12) == ' ')) {
      return paramString.substring(4, 7) + paramString.substring(8, 12);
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
      String body1 = originStr.substring(0, start);
      String body2 = "<font color=\"#63b739\">" + originStr.substring(start, end) + "</font>";
      String body3 = originStr.substring(end, originStr.length());
      originStr = body1 + body2 + body3;
    }
    return originStr;
  }

  public static Spanned highlightToSpanned(String originStr, String highlightToken) {
    if (originStr != null && highlightToken != null) {
      int i = originStr.indexOf(highlightToken);
      if (i != -1) {
        int length = highlightToken.length() + i;
        String substring = originStr.substring(0, i);
        String str = "<font color=\"#63b739\">" + highlightToken + "</font>";
        String substring2 = originStr.substring(length, originStr.length());
        originStr = substring + str + substring2;
      }
    }
    return Html.fromHtml(originStr);
  }

  /**
   * filter 为 0 时, 如果originStr 包含highlightToken, 用高亮显示highlightToken;
   * 否则整体高亮显示originStr
   */
  public static String highlightKeyword(String originStr,int filter ,String highlightToken) {
    if (originStr != null) {
      if(filter == 0) {
        originStr = highlightText(originStr, highlightToken);
      }
      else{
        originStr = "<font color=\"#63b739\">" + originStr + "</font>";
      }
    }
    return originStr;
  }

  public static String joinList(List paramList) {
    String str = "";
    String strs;
    if (paramList != null) {
      int i = paramList.size();
      for (int j = 0; j < i; j++) {
        strs = (String)paramList.get((j));
        str += strs;
        if (j != i - 1) {
          str = str + ";";
        }
        strs = "toStr==" + str;
      }
    }
    return str;
  }

  // The text on one line: line breaks become spaces, ends trimmed
  public static String clean(String text) {
    return text == null ? null : text.replaceAll("[\\r\\n]+", " ").trim();
  }

  public static boolean isEmpty(String paramString) {
    return (paramString == null) || (paramString.equals(""));
  }

  public static boolean isEmptyOrZeroDate(String paramString) {
    return (isEmpty(paramString)) || (paramString.equals("0000-00-00"));
  }
}
