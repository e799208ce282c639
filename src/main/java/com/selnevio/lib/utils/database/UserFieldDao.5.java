package com.selnevio.lib.utils.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.utils.utils.PinyinUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the userfield table, keyed by loginUID and ufid, in line with server records. Also
 * maintains the change notices in msg_userupdate and, when supply-demand is enabled, in
 * msg_supply_deman.
 */
public final class UserFieldDao implements ChatDataSource {
    /**
     * Every path writes through this handle. It must be open and writable before updateUserField2
     * is called.
     */
    private SQLiteDatabase database;

    /**
     * Applies one server record for a user field. The possible outcomes are removal (quit or
     * error), insert, or update. When the login user is an admin viewing someone else's record, an
     * update also produces change notices and clears matching notices from that user's other
     * groups.
     */
    public final void updateUserField2(int loginUID, JSONObject jsonObject) throws JSONException {
        boolean isAdmin;
        int uid;
        ContentValues values;
        String name;
        String inner_position;
        String phone_1;
        String phone_2;
        String phone_3;
        String phone_4;
        String email;
        String qq;
        String weixin;
        String weibo;
        String company;
        String depart;
        String position;
        String school;
        String major;
        String _grade;
        String classes;
        String avatar;
        String birthday;
        String remark;
        String sign;
        int inner_position_changed;
        int phone_1_changed;
        int phone_2_changed;
        int phone_3_changed;
        int phone_4_changed;
        int email_changed;
        int qq_changed;
        int weixin_changed;
        int weibo_changed;
        int company_changed;
        int depart_changed;
        int position_changed;
        int major_changed;
        int school_changed;
        int grade_changed;
        int classes_changed;
        int remark_changed;
        int sign_changed;
        // Admin status is checked once for loginUID. Together with loginUID != uid, it decides
        // whether change notices are built and cleaned up.
        if (DataCenter.grade.checkAdmin(loginUID)) {
            isAdmin = true;
        } else {
            isAdmin = false;
        }
        ContentValues cv = new ContentValues();
        // ufid is required on every path, including quit and error. A missing key throws
        // JSONException before anything is written and skips the cache refresh.
        int ufid = jsonObject.getInt("ufid");
        // Only quit equal to 1 takes the removal branch at the end. An absent quit key, or any
        // other value, falls through to the error or update handling.
        if (!jsonObject.has("quit") || jsonObject.getInt("quit") != 1) {
            if (jsonObject.has("error")) {
                // Any "error" key, whatever its value, removes the row and its notices exactly
                // like quit. The first delete binds its arguments while the others inline them;
                // both values are ints, so the filters are the same.
                this.database.delete("userfield", "loginUID=? and ufid=?", new String[]{new StringBuilder(String.valueOf(loginUID)).toString(), new StringBuilder(String.valueOf(ufid)).toString()});
                this.database.delete("msg_userupdate", "loginUID=" + loginUID + " and ufid=" + ufid, null);
                if (AppConfig.supplyDemandEnabled) {
                    this.database.delete("msg_supply_deman", "loginUID=" + loginUID + " and ufid=" + ufid, null);
                }
            } else {
                uid = jsonObject.getInt("uid");
                int gid = jsonObject.getInt("gid");
                // A record for a group the login user is not in, or for which queryUfidsByGid
                // returns false, is dropped without any write. The caches are still refreshed.
                if (DataCenter.grade.isInGroup(this.database, loginUID, gid)) {
                    if (DataCenter.grade.queryUfidsByGid(loginUID, gid)) {
                        // Every key read here and in the puts below is required. A missing one
                        // throws JSONException before any row is written, so a malformed record
                        // changes nothing and skips the cache refresh.
                        name = jsonObject.getString("name");
                        inner_position = jsonObject.getString("inner_position");
                        phone_1 = jsonObject.getString("phone_1");
                        phone_2 = jsonObject.getString("phone_2");
                        phone_3 = jsonObject.getString("phone_3");
                        phone_4 = jsonObject.getString("phone_4");
                        email = jsonObject.getString("email");
                        qq = jsonObject.getString("qq");
                        weixin = jsonObject.getString("weixin");
                        weibo = jsonObject.getString("weibo");
                        company = jsonObject.getString("company");
                        depart = jsonObject.getString("depart");
                        position = jsonObject.getString("position");
                        school = jsonObject.getString("school");
                        major = jsonObject.getString("major");
                        _grade = jsonObject.getString("grade");
                        classes = jsonObject.getString("classes");
                        avatar = jsonObject.getString("avatar");
                        birthday = jsonObject.getString("birthday");
                        remark = jsonObject.getString("remark");
                        sign = jsonObject.getString("sign");
                        // update_time becomes the notices' updatetime. It is not written to
                        // userfield.
                        Long update_time = Long.valueOf(jsonObject.getLong("update_time"));
                        String pinyinallfirst = "";
                        String firstpinyin = "";
                        cv.put("ufid", Integer.valueOf(ufid));
                        cv.put("uid", Integer.valueOf(uid));
                        cv.put("gid", Integer.valueOf(gid));
                        cv.put("loginUID", Integer.valueOf(loginUID));
                        cv.put("name", name);
                        cv.put("avatar", avatar);
                        cv.put("gender", jsonObject.getString("gender"));
                        cv.put("inner_position", inner_position);
                        cv.put("sign", jsonObject.getString("sign"));
                        // Phone numbers are written encoded. Every reader of these columns in this
                        // method, including the comparisons and the duplicate checks, decodes them
                        // with shiftDecode first.
                        cv.put("phone_1", CodecUtils.shiftEncode(phone_1));
                        cv.put("phone_2", CodecUtils.shiftEncode(phone_2));
                        cv.put("phone_3", CodecUtils.shiftEncode(phone_3));
                        cv.put("phone_4", CodecUtils.shiftEncode(phone_4));
                        cv.put("email", email);
                        cv.put("qq", qq);
                        cv.put("weibo", weibo);
                        cv.put("weixin", weixin);
                        cv.put("company", company);
                        cv.put("depart", depart);
                        cv.put("position", position);
                        cv.put("address", jsonObject.getString("address"));
                        cv.put("school", school);
                        cv.put("major", major);
                        cv.put("grade", _grade);
                        cv.put("classes", classes);
                        cv.put("student_id", jsonObject.getString("student_id"));
                        cv.put("province", Integer.valueOf(jsonObject.getInt("province")));
                        cv.put("city", Integer.valueOf(jsonObject.getInt("city")));
                        cv.put("province_n", Integer.valueOf(jsonObject.getInt("province_n")));
                        cv.put("city_n", Integer.valueOf(jsonObject.getInt("city_n")));
                        cv.put("birthday", birthday);
                        // birthday_time keeps the month and day and forces the year to 2011, so
                        // timestamps of different people compare by calendar date alone. Example:
                        // "1990-05-17" gives the substring "-05-17" and parses "2011-05-17". A
                        // birthday shorter than 10 characters throws
                        // StringIndexOutOfBoundsException, which is not caught here and also skips
                        // the cache refresh.
                        cv.put("birthday_time", Long.valueOf(AppHelper.parseTimestamp("2011" + birthday.substring(4, 10), "yyyy-MM-dd")));
                        cv.put("join_time", jsonObject.getString("join_time"));
                        cv.put("home", jsonObject.getString("home"));
                        cv.put("remark", jsonObject.getString("remark"));
                        cv.put("authority", Integer.valueOf(jsonObject.getInt("authority")));
                        cv.put("inner_order", Double.valueOf(jsonObject.getDouble("inner_order")));
                        // Pinyin of the first four characters of the name
                        for (int i = 0; i < name.length() && i < 4; i++) {
                            String pinyin = PinyinUtils.toPinyin(name.charAt(i));
                            // pinyinallfirst collects the first character of each per-character
                            // result. pinyin collects each result minus its last character, so a
                            // result of length n contributes n-1 characters. toPinyin must return
                            // at least one character or charAt(0) throws. This runs before any
                            // write, so such a failure leaves the tables untouched.
                            pinyinallfirst = new StringBuilder(String.valueOf(pinyinallfirst)).append(pinyin.charAt(0)).toString();
                            firstpinyin = new StringBuilder(String.valueOf(firstpinyin)).append(pinyin.substring(0, pinyin.length() - 1)).toString();
                            // pinyin1 to pinyin4 are set only for positions the name actually has.
                            // On update, a shorter name leaves the higher-numbered columns with
                            // their stored values. An empty name writes two empty strings and no
                            // pinyinN column.
                            cv.put("pinyin" + (i + 1), pinyin);
                        }
                        cv.put("pinyinallfirst", pinyinallfirst);
                        cv.put("pinyin", firstpinyin);
                        if (DataCenter.grade.hasUserField(loginUID, ufid)) {
                            Cursor c;
                            // The cleanup below reads these flags. They stay 0 when the comparison
                            // block does not run, when no stored row is found, or for fields whose
                            // check is not reached before an exception.
                            inner_position_changed = 0;
                            phone_1_changed = 0;
                            phone_2_changed = 0;
                            phone_3_changed = 0;
                            phone_4_changed = 0;
                            email_changed = 0;
                            qq_changed = 0;
                            weixin_changed = 0;
                            weibo_changed = 0;
                            company_changed = 0;
                            depart_changed = 0;
                            position_changed = 0;
                            major_changed = 0;
                            school_changed = 0;
                            grade_changed = 0;
                            classes_changed = 0;
                            remark_changed = 0;
                            sign_changed = 0;
                            // Compare the incoming profile with the stored one and record the changed fields as a notice
                            if (isAdmin && loginUID != uid) {
                                // The stored row has to be read before the userfield update
                                // further down overwrites it. If that update ran first, every
                                // incoming value would equal the stored one and no change notice
                                // would ever be produced.
                                c = getUserField(loginUID, ufid);
                                try {
                                    if (c.moveToNext()) {
                                        values = new ContentValues();
                                        ContentValues cv2 = new ContentValues();
                                        int updated = 0;
                                        int supplyUpdated = 0;
                                        // A field counts as changed only when the incoming value
                                        // is non-empty and differs from the stored one. An empty
                                        // incoming value never raises a flag, even when the stored
                                        // one is set. A NULL column reads as null, which equals()
                                        // rejects, so any non-empty value against NULL counts as
                                        // changed.
                                        if (!(inner_position.equals("") || inner_position.equals(c.getString(c.getColumnIndex("inner_position"))))) {
                                            inner_position_changed = 1;
                                            values.put("flag_innerPosition", Integer.valueOf(1));
                                            updated = 1;
                                        }
                                        // Phones are stored shift-encoded, so the stored value is
                                        // decoded before comparing it with the plain incoming one.
                                        // shiftEncode on write and shiftDecode here must stay
                                        // inverse to each other, or every phone looks changed.
                                        if (!(phone_1.equals("") || phone_1.equals(CodecUtils.shiftDecode(c.getString(c.getColumnIndex("phone_1")))))) {
                                            phone_1_changed = 1;
                                            values.put("flag_phone1", Integer.valueOf(1));
                                            updated = 1;
                                        }
                                        if (!(phone_2.equals("") || phone_2.equals(CodecUtils.shiftDecode(c.getString(c.getColumnIndex("phone_2")))))) {
                                            phone_2_changed = 1;
                                            values.put("flag_phone2", Integer.valueOf(1));
                                            updated = 1;
                                        }
                                        if (!(phone_3.equals("") || phone_3.equals(CodecUtils.shiftDecode(c.getString(c.getColumnIndex("phone_3")))))) {
                                            phone_3_changed = 1;
                                            values.put("flag_phone3", Integer.valueOf(1));
                                            updated = 1;
                                        }
                                        if (!(phone_4.equals("") || phone_4.equals(CodecUtils.shiftDecode(c.getString(c.getColumnIndex("phone_4")))))) {
                                            phone_4_changed = 1;
                                            values.put("flag_phone4", Integer.valueOf(1));
                                            updated = 1;
                                        }
                                        if (!(email.equals("") || email.equals(c.getString(c.getColumnIndex("email"))))) {
                                            email_changed = 1;
                                            values.put("flag_email", Integer.valueOf(1));
                                            updated = 1;
                                        }
                                        if (!(qq.equals("") || qq.equals(c.getString(c.getColumnIndex("qq"))))) {
                                            qq_changed = 1;
                                            values.put("flag_qq", Integer.valueOf(1));
                                            updated = 1;
                                        }
                                        if (!(weixin.equals("") || weixin.equals(c.getString(c.getColumnIndex("weixin"))))) {
                                            weixin_changed = 1;
                                            values.put("flag_weixin", Integer.valueOf(1));
                                            updated = 1;
                                        }
                                        if (!(weibo.equals("") || weibo.equals(c.getString(c.getColumnIndex("weibo"))))) {
                                            weibo_changed = 1;
                                            values.put("flag_weibo", Integer.valueOf(1));
                                            updated = 1;
                                        }
                                        if (!(company.equals("") || company.equals(c.getString(c.getColumnIndex("company"))))) {
                                            company_changed = 1;
                                            values.put("flag_company", Integer.valueOf(1));
                                            updated = 1;
                                        }
                                        if (!(depart.equals("") || depart.equals(c.getString(c.getColumnIndex("depart"))))) {
                                            depart_changed = 1;
                                            values.put("flag_depart", Integer.valueOf(1));
                                            updated = 1;
                                        }
                                        if (!(position.equals("") || position.equals(c.getString(c.getColumnIndex("position"))))) {
                                            position_changed = 1;
                                            values.put("flag_position", Integer.valueOf(1));
                                            updated = 1;
                                        }
                                        if (!(school.equals("") || school.equals(c.getString(c.getColumnIndex("school"))))) {
                                            school_changed = 1;
                                            values.put("flag_school", Integer.valueOf(1));
                                            updated = 1;
                                        }
                                        if (!(major.equals("") || major.equals(c.getString(c.getColumnIndex("major"))))) {
                                            major_changed = 1;
                                            values.put("flag_major", Integer.valueOf(1));
                                            updated = 1;
                                        }
                                        if (!(_grade.equals("") || _grade.equals(c.getString(c.getColumnIndex("grade"))))) {
                                            grade_changed = 1;
                                            values.put("flag_grade", Integer.valueOf(1));
                                            updated = 1;
                                        }
                                        if (!(classes.equals("") || classes.equals(c.getString(c.getColumnIndex("classes"))))) {
                                            classes_changed = 1;
                                            values.put("flag_classes", Integer.valueOf(1));
                                            updated = 1;
                                        }
                                        // With supply-demand enabled, remark and sign changes go
                                        // to the msg_supply_deman notice instead of
                                        // msg_userupdate. They then never set updated, so on their
                                        // own they do not create a user-update notice.
                                        if (!(remark.equals("") || remark.equals(c.getString(c.getColumnIndex("remark"))))) {
                                            remark_changed = 1;
                                            if (AppConfig.supplyDemandEnabled) {
                                                cv2.put("flag_remark", Integer.valueOf(1));
                                                supplyUpdated = 1;
                                            } else {
                                                values.put("flag_remark", Integer.valueOf(1));
                                                updated = 1;
                                            }
                                        }
                                        if (!(sign.equals("") || sign.equals(c.getString(c.getColumnIndex("sign"))))) {
                                            sign_changed = 1;
                                            if (AppConfig.supplyDemandEnabled) {
                                                cv2.put("flag_sign", Integer.valueOf(1));
                                                supplyUpdated = 1;
                                            } else {
                                                values.put("flag_sign", Integer.valueOf(1));
                                                updated = 1;
                                            }
                                        }
                                        if (updated == 1) {
                                            values.put("loginUID", Integer.valueOf(loginUID));
                                            values.put("typeid", Integer.valueOf(514));
                                            values.put("ufid", Integer.valueOf(ufid));
                                            values.put("uid", Integer.valueOf(uid));
                                            values.put("gid", Integer.valueOf(gid));
                                            values.put("flag_read", Integer.valueOf(0));
                                            values.put("updatetime", update_time);
                                            // values carries only the flags that are 1, so
                                            // updating an unread notice keeps the flags set by
                                            // earlier updates. Changes accumulate until the notice
                                            // is read, while uid, gid, typeid and updatetime take
                                            // this run's values.
                                            if (DataCenter.grade.hasUpdateRecord(loginUID, ufid)) {
                                                this.database.update("msg_userupdate", values, "loginUID=? and ufid=? and flag_read=0", new String[]{new StringBuilder(String.valueOf(loginUID)).toString(), new StringBuilder(String.valueOf(ufid)).toString()});
                                            } else {
                                                this.database.insert("msg_userupdate", null, values);
                                            }
                                        }
                                        if (supplyUpdated == 1 && AppConfig.supplyDemandEnabled) {
                                            cv2.put("loginUID", Integer.valueOf(loginUID));
                                            cv2.put("ufid", Integer.valueOf(ufid));
                                            cv2.put("uid", Integer.valueOf(uid));
                                            cv2.put("gid", Integer.valueOf(gid));
                                            cv2.put("flag_read", Integer.valueOf(0));
                                            cv2.put("updatetime", update_time);
                                            if (DataCenter.grade.hasSupplyRecord(loginUID, ufid, gid)) {
                                                // Unlike the msg_userupdate update, this one does
                                                // not filter on flag_read. It also rewrites a read
                                                // notice and puts flag_read back to 0. Flags
                                                // accumulate the same way, since cv2 holds only the
                                                // flags that are 1.
                                                this.database.update("msg_supply_deman", cv2, "loginUID=? and ufid=?", new String[]{new StringBuilder(String.valueOf(loginUID)).toString(), new StringBuilder(String.valueOf(ufid)).toString()});
                                            } else {
                                                this.database.insert("msg_supply_deman", null, cv2);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // A failure while comparing or writing notices is only logged.
                                    // The userfield update below still runs, so the profile can
                                    // change without a notice.
                                    e.printStackTrace();
                                } finally {
                                    if (c != null) {
                                        c.close();
                                    }
                                }
                            }
                            // This runs for every existing row, admin or not, and only after the
                            // comparison above. Every column placed in cv is overwritten; columns
                            // not in cv keep their stored values.
                            this.database.update("userfield", cv, "loginUID=? and ufid=?", new String[]{new StringBuilder(String.valueOf(loginUID)).toString(), new StringBuilder(String.valueOf(ufid)).toString()});
                            // Drop notices of the same user in other groups that carry the same changes
                            if (uid > 0 && isAdmin && loginUID != uid) {
                                if (AppConfig.supplyDemandEnabled) {
                                    // Handles the other groups of the same user. A group's
                                    // msg_supply_deman notice is deleted when its remark and sign
                                    // flags equal this run's flags, and its stored row already
                                    // holds the new remark and sign. The group being processed is
                                    // skipped, and only rows that were already updated can match,
                                    // so the notice of the group updated last survives. Example:
                                    // the remark changes; gid 5 is processed, then gid 7. When gid
                                    // 7 runs, gid 5's row already has the new remark, so gid 5's
                                    // notice is deleted and gid 7's stays.
                                    Cursor allUserFields = DataCenter.grade.queryGroupRecords(loginUID, uid);
                                    Cursor userField = null;
                                    try {
                                        if (allUserFields.moveToNext()) {
                                            do {
                                                int copy_gid = allUserFields.getInt(allUserFields.getColumnIndex("gid"));
                                                if (copy_gid != gid) {
                                                    userField = queryMember(loginUID, copy_gid, uid);
                                                    if (userField.moveToNext()) {
                                                        int matched = 1;
                                                        if (AppConfig.supplyDemandEnabled) {
                                                            int flagRemark = allUserFields.getInt(allUserFields.getColumnIndex("flag_remark"));
                                                            if (flagRemark != remark_changed || flagRemark == 1
                                                                    && !userField.getString(userField.getColumnIndex("remark")).equals(remark)) {
                                                                matched = 0;
                                                            }
                                                            int flagSign = allUserFields.getInt(allUserFields.getColumnIndex("flag_sign"));
                                                            if (flagSign != sign_changed || flagSign == 1
                                                                    && !userField.getString(userField.getColumnIndex("sign")).equals(sign)) {
                                                                matched = 0;
                                                            }
                                                            if (matched != 0) {
                                                                this.database.delete("msg_supply_deman", "loginUID=? and uid=? and gid=?", new String[]{new StringBuilder(String.valueOf(loginUID)).toString(), new StringBuilder(String.valueOf(uid)).toString(), new StringBuilder(String.valueOf(copy_gid)).toString()});
                                                            }
                                                        }
                                                    }
                                                }
                                            } while (allUserFields.moveToNext());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        if (userField != null) {
                                            userField.close();
                                        }
                                        if (allUserFields != null) {
                                            allUserFields.close();
                                        }
                                    }
                                }
                                // Applies the same duplicate removal to msg_userupdate, using the
                                // flags from inner position through classes. The remark and sign
                                // flags are not compared here, so a notice that differs from this
                                // run only in those two still matches. Phones are decoded before
                                // comparing, because the rows hold the encoded form.
                                Cursor copy_records = DataCenter.grade.queryContactGroups(loginUID, uid);
                                Cursor user_field = null;
                                try {
                                    if (copy_records.moveToNext()) {
                                        do {
                                            int copy_gid2 = copy_records.getInt(copy_records.getColumnIndex("gid"));
                                            if (copy_gid2 != gid) {
                                                user_field = queryMember(loginUID, copy_gid2, uid);
                                                if (user_field.moveToNext()) {
                                                    int matched = 1;
                                                    int flag = copy_records.getInt(copy_records.getColumnIndex("flag_innerPosition"));
                                                    if (flag != inner_position_changed || flag == 1
                                                            && !user_field.getString(user_field.getColumnIndex("inner_position")).equals(inner_position)) {
                                                        matched = 0;
                                                    }
                                                    flag = copy_records.getInt(copy_records.getColumnIndex("flag_phone1"));
                                                    if (flag != phone_1_changed || flag == 1
                                                            && !CodecUtils.shiftDecode(user_field.getString(user_field.getColumnIndex("phone_1"))).equals(phone_1)) {
                                                        matched = 0;
                                                    }
                                                    flag = copy_records.getInt(copy_records.getColumnIndex("flag_phone2"));
                                                    if (flag != phone_2_changed || flag == 1
                                                            && !CodecUtils.shiftDecode(user_field.getString(user_field.getColumnIndex("phone_2"))).equals(phone_2)) {
                                                        matched = 0;
                                                    }
                                                    flag = copy_records.getInt(copy_records.getColumnIndex("flag_phone3"));
                                                    if (flag != phone_3_changed || flag == 1
                                                            && !CodecUtils.shiftDecode(user_field.getString(user_field.getColumnIndex("phone_3"))).equals(phone_3)) {
                                                        matched = 0;
                                                    }
                                                    flag = copy_records.getInt(copy_records.getColumnIndex("flag_phone4"));
                                                    if (flag != phone_4_changed || flag == 1
                                                            && !CodecUtils.shiftDecode(user_field.getString(user_field.getColumnIndex("phone_4"))).equals(phone_4)) {
                                                        matched = 0;
                                                    }
                                                    flag = copy_records.getInt(copy_records.getColumnIndex("flag_email"));
                                                    if (flag != email_changed || flag == 1
                                                            && !user_field.getString(user_field.getColumnIndex("email")).equals(email)) {
                                                        matched = 0;
                                                    }
                                                    flag = copy_records.getInt(copy_records.getColumnIndex("flag_qq"));
                                                    if (flag != qq_changed || flag == 1
                                                            && !user_field.getString(user_field.getColumnIndex("qq")).equals(qq)) {
                                                        matched = 0;
                                                    }
                                                    flag = copy_records.getInt(copy_records.getColumnIndex("flag_weixin"));
                                                    if (flag != weixin_changed || flag == 1
                                                            && !user_field.getString(user_field.getColumnIndex("weixin")).equals(weixin)) {
                                                        matched = 0;
                                                    }
                                                    flag = copy_records.getInt(copy_records.getColumnIndex("flag_weibo"));
                                                    if (flag != weibo_changed || flag == 1
                                                            && !user_field.getString(user_field.getColumnIndex("weibo")).equals(weibo)) {
                                                        matched = 0;
                                                    }
                                                    flag = copy_records.getInt(copy_records.getColumnIndex("flag_company"));
                                                    if (flag != company_changed || flag == 1
                                                            && !user_field.getString(user_field.getColumnIndex("company")).equals(company)) {
                                                        matched = 0;
                                                    }
                                                    flag = copy_records.getInt(copy_records.getColumnIndex("flag_depart"));
                                                    if (flag != depart_changed || flag == 1
                                                            && !user_field.getString(user_field.getColumnIndex("depart")).equals(depart)) {
                                                        matched = 0;
                                                    }
                                                    flag = copy_records.getInt(copy_records.getColumnIndex("flag_position"));
                                                    if (flag != position_changed || flag == 1
                                                            && !user_field.getString(user_field.getColumnIndex("position")).equals(position)) {
                                                        matched = 0;
                                                    }
                                                    flag = copy_records.getInt(copy_records.getColumnIndex("flag_school"));
                                                    if (flag != school_changed || flag == 1
                                                            && !user_field.getString(user_field.getColumnIndex("school")).equals(school)) {
                                                        matched = 0;
                                                    }
                                                    flag = copy_records.getInt(copy_records.getColumnIndex("flag_major"));
                                                    if (flag != major_changed || flag == 1
                                                            && !user_field.getString(user_field.getColumnIndex("major")).equals(major)) {
                                                        matched = 0;
                                                    }
                                                    flag = copy_records.getInt(copy_records.getColumnIndex("flag_grade"));
                                                    if (flag != grade_changed || flag == 1
                                                            && !user_field.getString(user_field.getColumnIndex("grade")).equals(_grade)) {
                                                        matched = 0;
                                                    }
                                                    flag = copy_records.getInt(copy_records.getColumnIndex("flag_classes"));
                                                    if (flag != classes_changed || flag == 1
                                                            && !user_field.getString(user_field.getColumnIndex("classes")).equals(classes)) {
                                                        matched = 0;
                                                    }
                                                    if (matched != 0) {
                                                        this.database.delete("msg_userupdate", "loginUID=? and uid=? and gid=?", new String[]{new StringBuilder(String.valueOf(loginUID)).toString(), new StringBuilder(String.valueOf(uid)).toString(), new StringBuilder(String.valueOf(copy_gid2)).toString()});
                                                    }
                                                }
                                            }
                                        } while (copy_records.moveToNext());
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                } finally {
                                    if (user_field != null) {
                                        user_field.close();
                                    }
                                    if (copy_records != null) {
                                        copy_records.close();
                                    }
                                }
                            }
                        } else {
                            // A new row is inserted without any notice, since there is no stored
                            // value to compare against.
                            this.database.insert("userfield", null, cv);
                        }
                    }
                }
            }
        } else {
            // quit equal to 1 drops the row and its user-update notices. The supply-demand notices
            // are dropped only when that feature is enabled, matching the tables written above.
            this.database.delete("userfield", "loginUID=? and ufid=?", new String[]{new StringBuilder(String.valueOf(loginUID)).toString(), new StringBuilder(String.valueOf(ufid)).toString()});
            this.database.delete("msg_userupdate", "loginUID=" + loginUID + " and ufid=" + ufid, null);
            if (AppConfig.supplyDemandEnabled) {
                this.database.delete("msg_supply_deman", "loginUID=" + loginUID + " and ufid=" + ufid, null);
            }
        }
        // Both caches are refreshed after every path that returns normally, including a dropped
        // record. An exception thrown above skips them.
        DataCenter.grade.refreshFieldCache(loginUID);
        DataCenter.grade.refreshGroupCache(loginUID);
    }
}
