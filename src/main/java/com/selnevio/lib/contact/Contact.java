/*
 * Builds one contact's profile from the chat database and turns it into display-ready HTML text
 * plus a fill ratio. The constructor does all the work. With source type 0 it merges every row
 * stored for the uid, keeping the first non-empty single values and collecting unique
 * multi-values; with any other type it reads only the first member row. The private add helpers
 * create their lists lazily and skip empty or repeated input, buildPhoneText joins the phone lists
 * into one string, and computeCompleteness runs last so it sees the final state. The empty checks
 * and getters only read the fields afterwards.
 */
package com.selnevio.lib.contact;

import android.database.Cursor;

import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.utils.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class Contact
  implements Serializable
{
  private final int FIELD_COUNT = 17;
  private String birthday;
  /**
   * Ratio from 0 to 1: the count of filled fields divided by 17, set once at the end of the
   * constructor.
   */
  private float completeness;
  private String gender;
  /**
   * 0 selects the merge-all-rows path; any other value is passed to queryMember as the member
   * type.
   */
  private int sourceType;
  private List qqNumbers;
  /**
   * Together with mobilePhones, shortPhones and fixedPhones this holds numbers decoded from
   * columns phone_1 to phone_4 in that order; addPhone keeps each number in at most one of the
   * four lists.
   */
  private List telephones;
  private List fixedPhones;
  private List shortPhones;
  private List emails;
  /**
   * HTML joined from the four phone lists; it stays null if buildPhoneText never runs, for example
   * when the member query yields no row.
   */
  private String phoneText;
  private String provinceName;
  private String cityName;
  private String nativeProvinceName;
  private String nativeCityName;
  private List innerPositions;
  /**
   * Each entry is one whole HTML block built from a row's company, department, position and
   * address, not a bare address.
   */
  private List workAddresses;
  private List schoolInfos;
  private List weixinIds;
  private List weiboIds;
  /**
   * Counts rows merged in the type 0 path; the other path leaves it at 0.
   */
  private int recordCount;
  private int contactId;
  private String name;
  private String remark;
  private String sign;
  private List mobilePhones;
  private String joinTime;
  private String home;
  /**
   * Region ids. While merging, both -1 and 0 count as unset, but only -1 skips the later name
   * lookup.
   */
  private int provinceId;
  private int cityId;
  private int nativeProvinceId;
  private int nativeCityId;

  /**
   * The cursor is closed in finally on both paths. An exception while reading is printed and
   * swallowed, so the object keeps whatever was read before it and still gets a completeness
   * value.
   */
  public Contact(ChatDatabase database, int uid, int type) {
    contactId = uid;
    sourceType = type;
    Cursor localCursor;
    if (type == 0) {
      // Merge all rows of this contact, keeping the first non-empty value of each single field
      recordCount = 0;
      // Several rows may exist for one uid; the loop below folds them into this single object.
      localCursor = database.queryByUid2(contactId);
      try {
        while (localCursor.moveToNext())
        {
          // Single-valued fields take the first non-empty value in row order; later rows only fill
          // gaps.
          if (StringUtils.isEmpty(name)) {
            name = localCursor.getString(localCursor.getColumnIndex("name"));
          }
          if (StringUtils.isEmpty(gender)) {
            gender = localCursor.getString(localCursor.getColumnIndex("gender"));
          }
          // Phone columns are decoded before storing; the number passed as the second argument
          // selects which phone list receives the value.
          addPhone(CodecUtils.shiftDecode(localCursor.getString(localCursor.getColumnIndex("phone_1"))), 1);
          addPhone(CodecUtils.shiftDecode(localCursor.getString(localCursor.getColumnIndex("phone_2"))), 2);
          addPhone(CodecUtils.shiftDecode(localCursor.getString(localCursor.getColumnIndex("phone_3"))), 3);
          addPhone(CodecUtils.shiftDecode(localCursor.getString(localCursor.getColumnIndex("phone_4"))), 4);
          addEmail(localCursor.getString(localCursor.getColumnIndex("email")));
          
          addQqNumber(localCursor.getString(localCursor.getColumnIndex("qq")));
          addWeixinId(localCursor.getString(localCursor.getColumnIndex("weixin")));
          addWeiboId(localCursor.getString(localCursor.getColumnIndex("weibo")));
          addInnerPosition(localCursor.getString(localCursor.getColumnIndex("inner_position")));
          if (StringUtils.isEmpty(joinTime)) {
            joinTime = localCursor.getString(localCursor.getColumnIndex("join_time"));
          }
          addWorkInfo(localCursor.getString(localCursor.getColumnIndex("company")), localCursor.getString(localCursor.getColumnIndex("depart")), localCursor.getString(localCursor.getColumnIndex("position")), localCursor.getString(localCursor.getColumnIndex("address")));
          

          addSchoolInfo(localCursor.getString(localCursor.getColumnIndex("school")), localCursor.getString(localCursor.getColumnIndex("major")), localCursor.getString(localCursor.getColumnIndex("grade")), localCursor.getString(localCursor.getColumnIndex("classes")), localCursor.getString(localCursor.getColumnIndex("student_id")));
          
          // Province and city are copied as a pair, and only while both are unset. Example: row 1
          // gives (0, 0), still unset, so row 2's (5, 12) replaces it and row 3 is ignored.
          if (((provinceId == -1) || (provinceId == 0)) && ((cityId == -1) || (cityId == 0)))
          {
            provinceId = localCursor.getInt(localCursor.getColumnIndex("province"));
            cityId = localCursor.getInt(localCursor.getColumnIndex("city"));
          }
          if (StringUtils.isEmpty(home)) {
            home = localCursor.getString(localCursor.getColumnIndex("home"));
          }
          if (StringUtils.isEmpty(birthday)) {
            birthday = localCursor.getString(localCursor.getColumnIndex("birthday"));
          }
          if (((nativeProvinceId == -1) || (nativeProvinceId == 0)) && ((nativeCityId == -1) || (nativeCityId == 0)))
          {
            nativeProvinceId = localCursor.getInt(localCursor.getColumnIndex("province_n"));
            nativeCityId = localCursor.getInt(localCursor.getColumnIndex("city_n"));
          }
          if (StringUtils.isEmpty(sign)) {
            sign = localCursor.getString(localCursor.getColumnIndex("sign"));
          }
          if (StringUtils.isEmpty(remark)) {
            remark = localCursor.getString(localCursor.getColumnIndex("remark"));
          }
          // Counted after all fields of the row, so a row that throws midway is not counted.
          recordCount += 1;
        }
      } catch (Exception localException) {
        localException.printStackTrace();
      } finally {
        if (localCursor != null) {
          localCursor.close();
        }
      }
      // Built once after the loop, so the text covers the phone numbers from every merged row.
      buildPhoneText();
      // A province id of 0, which is also the value when no row was read, still goes to
      // getProvinceName; only -1 is skipped.
      if (provinceId != -1) {
        provinceName = database.getProvinceName(provinceId);
      }
      if ((provinceId != -1) && (cityId != -1)) {
        cityName = database.getCityName(provinceId, cityId);
      }
      if (nativeProvinceId != -1) {
        nativeProvinceName = database.getProvinceName(nativeProvinceId);
      }
      if ((nativeProvinceId != -1) && (nativeCityId != -1)) {
        nativeCityName = database.getCityName(nativeProvinceId, nativeCityId);
      }
      computeCompleteness();
    } else {
      // The uid is passed both as the first and the third argument; only the first returned row is
      // used.
      localCursor = database.queryMember(contactId, type, contactId);
      try {
        // Unlike the merge path, values are assigned directly, so an empty column leaves the field
        // empty rather than falling back to anything.
        if (localCursor.moveToNext()) {
          name = localCursor.getString(localCursor.getColumnIndex("name"));
          gender = localCursor.getString(localCursor.getColumnIndex("gender"));
          addPhone(CodecUtils.shiftDecode(localCursor.getString(localCursor.getColumnIndex("phone_1"))), 1);
          addPhone(CodecUtils.shiftDecode(localCursor.getString(localCursor.getColumnIndex("phone_2"))), 2);
          addPhone(CodecUtils.shiftDecode(localCursor.getString(localCursor.getColumnIndex("phone_3"))), 3);
          addPhone(CodecUtils.shiftDecode(localCursor.getString(localCursor.getColumnIndex("phone_4"))), 4);
          // Runs right after the four phones are added and before the other columns, so phoneText
          // is set even if a later column read throws.
          buildPhoneText();
          addEmail(localCursor.getString(localCursor.getColumnIndex("email")));
          addQqNumber(localCursor.getString(localCursor.getColumnIndex("qq")));
          addWeixinId(localCursor.getString(localCursor.getColumnIndex("weixin")));
          addWeiboId(localCursor.getString(localCursor.getColumnIndex("weibo")));
          addInnerPosition(localCursor.getString(localCursor.getColumnIndex("inner_position")));
          joinTime = localCursor.getString(localCursor.getColumnIndex("join_time"));
          addWorkInfo(localCursor.getString(localCursor.getColumnIndex("company")), localCursor.getString(localCursor.getColumnIndex("depart")), localCursor.getString(localCursor.getColumnIndex("position")), localCursor.getString(localCursor.getColumnIndex("address")));
          


          addSchoolInfo(localCursor.getString(localCursor.getColumnIndex("school")), localCursor.getString(localCursor.getColumnIndex("major")), localCursor.getString(localCursor.getColumnIndex("grade")), localCursor.getString(localCursor.getColumnIndex("classes")), localCursor.getString(localCursor.getColumnIndex("student_id")));
          
          provinceId = localCursor.getInt(localCursor.getColumnIndex("province"));
          cityId = localCursor.getInt(localCursor.getColumnIndex("city"));
          // Names are looked up without checking for -1 here, unlike the merge path.
          provinceName = database.getProvinceName(provinceId);
          cityName = database.getCityName(provinceId, cityId);
          home = localCursor.getString(localCursor.getColumnIndex("home"));
          birthday = localCursor.getString(localCursor.getColumnIndex("birthday"));
          nativeProvinceId = localCursor.getInt(localCursor.getColumnIndex("province_n"));
          nativeCityId = localCursor.getInt(localCursor.getColumnIndex("city_n"));
          nativeProvinceName = database.getProvinceName(nativeProvinceId);
          nativeCityName = database.getCityName(nativeProvinceId, nativeCityId);
          sign = localCursor.getString(localCursor.getColumnIndex("sign"));
          remark = localCursor.getString(localCursor.getColumnIndex("remark"));
        }
      } catch (Exception localException) {
        localException.printStackTrace();
      } finally {
        if (localCursor != null) {
          localCursor.close();
        }
      }
      // Runs even when no row was found, giving 0 in that case.
      computeCompleteness();
    }
  }

  /**
   * Skips null, empty and already-present values; the list is created first so it exists even when
   * the value is skipped.
   */
  private void addEmail(String email)
  {
    if (emails == null)
      emails = new ArrayList();
    if ((email == null) || (email.equals(""))) {
      return;
    }
    int i = 0;
    for (int j = 0; j < emails.size(); j++) {
      if (((String)emails.get(j)).equals(email)) {
        i = 1;
      }
    }
    if (i == 0)
      emails.add(email);
  }

  /**
   * The first switch creates the target list before the empty check, so a row with an empty
   * phone_3 still leaves fixedPhones non-null. A type outside 1 to 4 creates nothing and adds
   * nothing.
   */
  private void addPhone(String phone, int type)
  {
    switch (type)
    {
    case 1:
      if (mobilePhones == null)
      {
        mobilePhones = new ArrayList();
      }
      break;
    case 2:
      if (telephones == null)
      {
        telephones = new ArrayList();
      }
      break;
    case 3:
      if (fixedPhones == null)
      {
        fixedPhones = new ArrayList();
      }
      break;
    case 4:
      if (shortPhones == null) {
        shortPhones = new ArrayList();
      }
      break;
    }
    if ((phone == null) || (phone.equals(""))) {
      return;
    }
    // A number already present in any of the phone lists is not added again
    boolean alreadyListed = ((mobilePhones != null) && (mobilePhones.contains(phone))) || ((telephones != null) && (telephones.contains(phone))) || ((fixedPhones != null) && (fixedPhones.contains(phone))) || ((shortPhones != null) && (shortPhones.contains(phone)));
    

    // The first column to bring a number wins: if 123 arrives in phone_1 and again in phone_3, it
    // stays only in mobilePhones.
    if (!alreadyListed) {
      switch (type) {
      case 1:
        mobilePhones.add(phone);
        break;
      case 2:
        telephones.add(phone);
        break;
      case 3:
        fixedPhones.add(phone);
        break;
      case 4:
        shortPhones.add(phone);
      }
    }
  }

  /**
   * Joins the non-empty parts into one HTML block, each part after a grey label and separated by
   * br tags, then adds the block unless an identical one exists.
   */
  private void addWorkInfo(String company, String depart, String position, String address) {
    if (workAddresses == null) {
      workAddresses = new ArrayList();
    }
    // Records whether a part has already been written, so br goes only between parts and never in
    // front of the first.
    boolean bool1 = false;
    String strAddInfoHtml = "";
    if (!StringUtils.isEmpty(company)) {
      strAddInfoHtml = strAddInfoHtml + "<font color='#BBBBBB'>单位:</font>  " + company;
      bool1 = true;
    }
    if (!StringUtils.isEmpty(depart)) {
      if (bool1) {
        strAddInfoHtml = strAddInfoHtml + "<br>";
      } else {
        bool1 = true;
      }
      strAddInfoHtml = strAddInfoHtml + "<font color='#BBBBBB'>部门:</font>  " + depart;
    }
    if (!StringUtils.isEmpty(position)) {
      if (bool1) {
        strAddInfoHtml = strAddInfoHtml + "<br>";
      } else {
        bool1 = true;
      }
      strAddInfoHtml = strAddInfoHtml + "<font color='#BBBBBB'>职位:</font>  " + position;
    }
    // The last part does not set the flag because nothing is appended after it.
    if (!StringUtils.isEmpty(address)) {
      if (bool1) {
        strAddInfoHtml = strAddInfoHtml + "<br>";
      }
      strAddInfoHtml = strAddInfoHtml + "<font color='#BBBBBB'>办公地址:</font>  " + address;
    }
    // Duplicates are judged on the whole block: two rows with the same company but different
    // departments give two entries.
    if (!strAddInfoHtml.equals("")) {
      boolean bool2 = false;
      for (int i = 0; i < workAddresses.size(); i++) {
        if (((String)workAddresses.get(i)).equals(strAddInfoHtml)) {
          bool2 = true;
        }
      }
      if (!bool2)
        workAddresses.add(strAddInfoHtml);
    }
  }

  /**
   * Same joining and whole-block de-duplication as addWorkInfo, over five school fields in the
   * order school, major, grade, class, student id.
   */
  private void addSchoolInfo(String school, String major, String grade, String classes, String studentId)
  {
    if (schoolInfos == null) {
      schoolInfos = new ArrayList();
    }
    boolean bool1 = false;
    String strAddInfoHtml = "";
    if (!StringUtils.isEmpty(school)) {
      strAddInfoHtml = strAddInfoHtml + "<font color='#BBBBBB'>学校:</font>  " + school;
      bool1 = true;
    }
    if (!StringUtils.isEmpty(major)) {
      if (bool1) {
        strAddInfoHtml = strAddInfoHtml + "<br>";
      } else {
        bool1 = true;
      }
      strAddInfoHtml = strAddInfoHtml + "<font color='#BBBBBB'>专业:</font>  " + major;
    }
    if (!StringUtils.isEmpty(grade)) {
      if (bool1) {
        strAddInfoHtml = strAddInfoHtml + "<br>";
      } else {
        bool1 = true;
      }
      strAddInfoHtml = strAddInfoHtml + "<font color='#BBBBBB'>年级:</font>  " + grade;
    }
    if (!StringUtils.isEmpty(classes)) {
      if (bool1) {
        strAddInfoHtml = strAddInfoHtml + "<br>";
      } else {
        bool1 = true;
      }
      strAddInfoHtml = strAddInfoHtml + "<font color='#BBBBBB'>班级:</font>  " + classes;
    }
    // Example: only school and student id present gives the school label and name, then br, then
    // the student id label and value.
    if (!StringUtils.isEmpty(studentId)) {
      if (bool1) {
        strAddInfoHtml = strAddInfoHtml + "<br>";
      }
      strAddInfoHtml = strAddInfoHtml + "<font color='#BBBBBB'>学号:</font>  " + studentId;
    }
    if (!strAddInfoHtml.equals("")) {
      boolean bool2 = false;
      for (int i = 0; i < schoolInfos.size(); i++) {
        if (((String)schoolInfos.get(i)).equals(strAddInfoHtml)) {
          bool2 = true;
        }
      }
      if (!bool2)
        schoolInfos.add(strAddInfoHtml);
    }
  }

  /**
   * Same rules as addEmail: lazy list creation, then null, empty and duplicate values are skipped.
   */
  private void addQqNumber(String qqNumber)
  {
    if (qqNumbers == null)
      qqNumbers = new ArrayList();
    if ((qqNumber == null) || (qqNumber.equals(""))) {
      return;
    }
    int i = 0;
    for (int j = 0; j < qqNumbers.size(); j++) {
      if (((String)qqNumbers.get(j)).equals(qqNumber)) {
        i = 1;
      }
    }
    if (i == 0)
      qqNumbers.add(qqNumber);
  }

  /**
   * Same rules as addEmail, applied to the weixin list.
   */
  private void addWeixinId(String weixinId)
  {
    if (weixinIds == null)
      weixinIds = new ArrayList();
    if ((weixinId == null) || (weixinId.equals(""))) {
      return;
    }
    int i = 0;
    for (int j = 0; j < weixinIds.size(); j++) {
      if (((String)weixinIds.get(j)).equals(weixinId)) {
        i = 1;
      }
    }
    if (i == 0)
      weixinIds.add(weixinId);
  }

  /**
   * Same rules as addEmail, applied to the weibo list.
   */
  private void addWeiboId(String weiboId)
  {
    if (weiboIds == null)
      weiboIds = new ArrayList();
    if ((weiboId == null) || (weiboId.equals(""))) {
      return;
    }
    int i = 0;
    for (int j = 0; j < weiboIds.size(); j++) {
      if (((String)weiboIds.get(j)).equals(weiboId)) {
        i = 1;
      }
    }
    if (i == 0)
      weiboIds.add(weiboId);
  }

  /**
   * Same rules as addEmail, applied to the inner position list.
   */
  private void addInnerPosition(String innerPosition)
  {
    if (innerPositions == null)
      innerPositions = new ArrayList();
    if ((innerPosition == null) || (innerPosition.equals(""))) {
      return;
    }
    int i = 0;
    for (int j = 0; j < innerPositions.size(); j++) {
      if (((String)innerPositions.get(j)).equals(innerPosition)) {
        i = 1;
      }
    }
    if (i == 0)
      innerPositions.add(innerPosition);
  }

  // Share of the 17 profile fields that are filled in
  private void computeCompleteness() {
    // One point per filled field, 17 checks in all; a list counts only when it is non-null and has
    // at least one entry.
    int i = 0;

    if (!StringUtils.isEmpty(name))
      i++;
    if (!StringUtils.isEmpty(gender))
      i++;
    if (!StringUtils.isEmpty(phoneText))
      i++;
    if ((emails != null) && (emails.size() > 0))
      i++;
    if ((qqNumbers != null) && (qqNumbers.size() > 0))
      i++;
    if ((weixinIds != null) && (weixinIds.size() > 0))
      i++;
    if ((weiboIds != null) && (weiboIds.size() > 0))
      i++;
    if ((innerPositions != null) && (innerPositions.size() > 0))
      i++;
    if (!StringUtils.isEmpty(joinTime))
      i++;
    if ((workAddresses != null) && (workAddresses.size() > 0))
      i++;
    if ((schoolInfos != null) && (schoolInfos.size() > 0))
      i++;
    // Province and city together earn a single point when either name is non-empty.
    if (StringUtils.countNonEmptyPair(provinceName, cityName) != 0)
      i++;
    if (!StringUtils.isEmpty(home))
      i++;
    // Birthday uses its own emptiness check instead of isEmpty, so a value that helper treats as a
    // zero date earns no point.
    if (!StringUtils.isEmptyOrZeroDate(birthday))
      i++;
    if (StringUtils.countNonEmptyPair(nativeProvinceName, nativeCityName) != 0)
      i++;
    if (!StringUtils.isEmpty(sign))
      i++;
    if (!StringUtils.isEmpty(remark))
      i++;
    // Float division keeps the fraction: with name, gender and phone text filled, 3 / 17.0 gives
    // about 0.176.
    completeness = (i / 17.0F);
  }

  /**
   * Rebuilds the text from scratch in a fixed order: mobile, then telephone, then fixed, then
   * short numbers, each line with its own grey label.
   */
  private void buildPhoneText()
  {
    // Reset first so repeated calls do not append to an earlier result.
    this.phoneText = "";
    String phonesLog = "当前phone1Infos=" + this.mobilePhones;
    boolean bool = false;
    String str2;
    if (this.mobilePhones != null) {
      for (int i = 0; i < this.mobilePhones.size(); i++) {
        // The flag carries across all four loops, so br separates entries even where one list ends
        // and the next begins. Example: mobile [A] and fixed [B] give the mobile label and A, then
        // br, then the fixed label and B.
        if (bool) {
          this.phoneText += "<br>";
        }
        str2 = this.phoneText + "<font color='#BBBBBB'>手机:</font>  ";
        this.phoneText = (str2 + (String)this.mobilePhones.get(i));
        bool = true;
      }
    }
    if (this.telephones != null) {
      for (int i = 0; i < this.telephones.size(); i++) {
        if (bool) {
          this.phoneText += "<br>";
        }
        str2 = this.phoneText + "<font color='#BBBBBB'>电话:</font>  ";
        this.phoneText = (str2 + (String)this.telephones.get(i));
        bool = true;
      }
    }
    if (this.fixedPhones != null) {
      for (int i = 0; i < this.fixedPhones.size(); i++) {
        if (bool) {
          this.phoneText += "<br>";
        }
        str2 = this.phoneText + "<font color='#BBBBBB'>固话:</font>  ";
        this.phoneText = (str2 + (String)this.fixedPhones.get(i));
        bool = true;
      }
    }
    if (this.shortPhones != null)
      for (int i = 0; i < this.shortPhones.size(); i++) {
        if (bool) {
          this.phoneText += "<br>";
        }
        str2 = this.phoneText + "<font color='#BBBBBB'>短号:</font>  ";
        this.phoneText = (str2 + (String)this.shortPhones.get(i));
        bool = true;
      }
  }

  public final boolean isCommunicationEmpty()
  {
    // True only when phone text and all four contact-channel lists are empty; the lists are read
    // through size().
    return (StringUtils.isEmpty(this.phoneText)) && (this.emails.size() == 0) && (this.qqNumbers.size() == 0) && (this.weixinIds.size() == 0) && (this.weiboIds.size() == 0);
  }

  public final boolean isWorkEmpty()
  {
    // The region part checks the joined province and city text, so the section counts as non-empty
    // when either name is set.
    return (StringUtils.isEmpty(this.joinTime)) && (this.workAddresses.size() == 0) && (this.schoolInfos.size() == 0) && (StringUtils.isEmpty(StringUtils.joinWithDot(this.provinceName, this.cityName)));
  }

  public final boolean isPersonalEmpty()
  {
    // Birthday is judged through its formatted text, so a value that formats to an empty string
    // counts as empty.
    return (StringUtils.isEmpty(this.home)) && (StringUtils.isEmpty(StringUtils.formatDate(this.birthday))) && (StringUtils.isEmpty(this.sign)) && (StringUtils.isEmpty(this.remark)) && (StringUtils.isEmpty(StringUtils.joinWithDot(this.nativeProvinceName, this.nativeCityName)));
  }

  public final boolean isEmpty()
  {
    // Unlike the section checks, the lists here count as empty only when they are null, so a list
    // that was created but left empty makes this false.
    return (StringUtils.isEmpty(this.name)) && (StringUtils.isEmpty(this.phoneText)) && (this.emails == null) && (this.qqNumbers == null) && (this.weixinIds == null) && (this.weiboIds == null) && (StringUtils.isEmpty(this.joinTime)) && (this.workAddresses == null) && (this.schoolInfos == null) && (StringUtils.isEmpty(StringUtils.joinWithDot(this.provinceName, this.cityName))) && (StringUtils.isEmpty(this.home)) && (StringUtils.isEmpty(StringUtils.formatDate(this.birthday))) && (StringUtils.isEmpty(this.sign)) && (StringUtils.isEmpty(this.remark)) && (StringUtils.isEmpty(StringUtils.joinWithDot(this.nativeProvinceName, this.nativeCityName)));
  }

  public final String getName()
  {
    return this.name;
  }

  public final String getBirthday() {
    return this.birthday;
  }

  public final String getRemark() {
    return this.remark;
  }

  public final String getSign() {
    return this.sign;
  }

  public final String getPhoneText() {
    return this.phoneText;
  }

  /**
   * Returns the internal list itself, which is null when no row was read.
   */
  public final List getEmails() {
    return this.emails;
  }

  public final List getQqNumbers() {
    return this.qqNumbers;
  }

  public final float getCompleteness() {
    return this.completeness;
  }

  public final int getSourceType() {
    return this.sourceType;
  }

  public final String getProvinceName() {
    return this.provinceName;
  }

  public final String getCityName() {
    return this.cityName;
  }

  public final String getNativeProvinceName() {
    return this.nativeProvinceName;
  }

  public final String getNativeCityName() {
    return this.nativeCityName;
  }

  public final List getWeixinIds() {
    return this.weixinIds;
  }

  public final List getWeiboIds() {
    return this.weiboIds;
  }

  public final String getJoinTime() {
    return this.joinTime;
  }

  public final List getWorkAddresses() {
    return this.workAddresses;
  }

  public final List getSchoolInfos() {
    return this.schoolInfos;
  }

  public final String getHome() {
    return this.home;
  }

  public final List getInnerPositions() {
    return this.innerPositions;
  }
}
