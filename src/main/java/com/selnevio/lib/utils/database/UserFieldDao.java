package com.selnevio.lib.utils.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.utils.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Data access for the local "userfield" table, where each row is one contact entry owned by the
 * account in loginUID, within group gid and with field id ufid. It also reads "userbase",
 * "user_recent" and "pg_field". Every Cursor returned from a public query method stays open and
 * must be closed by the caller.
 */
public final class UserFieldDao implements ChatDataSource {

    /**
     * Static, so a single set is shared by every instance of this class.
     */
    public static Set adminUids = new HashSet();
    private SQLiteDatabase database;

    public UserFieldDao(SQLiteDatabase db) {
        this.database = db;
    }

    /**
     * True when "userbase" has at least one row for this uid and gid. An exception while reading
     * the cursor yields false. An exception from the query itself is not caught and reaches the
     * caller. The cursor is closed on every path.
     */
    private static boolean isInGroup(SQLiteDatabase db, int loginUid, int gid2) {
        Cursor cursor = db.query("userbase", new String[]{"gid", "gname"}, "uid=? and gid=?", new String[]{new StringBuilder(String.valueOf(loginUid)).toString(), new StringBuilder(String.valueOf(gid2)).toString()}, null, null, null);
        try {
            if (cursor.moveToNext()) {
                if (cursor == null) {
                    return true;
                }
                cursor.close();
                return true;
            } else if (cursor == null) {
                return false;
            } else {
                cursor.close();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor == null) {
                return false;
            }
            cursor.close();
            return false;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * The personal card is the row whose uid equals loginUID and whose gid and ufid are both 0.
     * insertUserField writes this row.
     */
    private boolean hasPersonalCard(int loginUID) {
        return database.query("userfield", new String[]{"name"}, "loginUID=? and uid=? and gid=0 and ufid=0", new String[]{new StringBuilder(String.valueOf(loginUID)).toString(), new StringBuilder(String.valueOf(loginUID)).toString()}, null, null, null).getCount() > 0;
    }

    /**
     * Returns every ufid that loginUid holds in group gid, in the order the query returns them. If
     * reading fails partway, the ids gathered so far are returned instead of an exception.
     */
    private List getFieldIdsByGroup(int loginUid, int gid) {
        Cursor cursor = database.query("userfield", new String[]{"ufid"}, "loginUID=? and gid=?", new String[]{new StringBuilder(String.valueOf(loginUid)).toString(), new StringBuilder(String.valueOf(gid)).toString()}, null, null, null);
        List ufids = new ArrayList();
        try {
            while (cursor.moveToNext()) {
                ufids.add(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("ufid"))));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return ufids;
    }

    /**
     * Matches this uid under every loginUID and every group, so one person can yield several rows.
     */
    public final Cursor queryByUid(int uid) {
        return database.query("userfield", userColumns, "uid=?", new String[]{new StringBuilder(String.valueOf(uid)).toString()}, null, null, null);
    }

    /**
     * Filters on uid, not loginUID, so rows owned by any account can match.
     */
    public final Cursor queryUfidsByGid(int uid, int gid) {
        return database.query("userfield", new String[]{"ufid"}, "uid=? and gid=?", new String[]{new StringBuilder(String.valueOf(uid)).toString(), new StringBuilder(String.valueOf(gid)).toString()}, null, null, null);
    }

    /**
     * A city2 of 0 means "any city in the province", so only province and gid are matched. Results
     * are ordered by province and then city.
     */
    public final Cursor queryByLocation(int loginUid, int province2, int city2, int gid2) {
        return city2 != 0 ? database.query("userfield", areaColumns, "loginUID=" + loginUid + " and province=? and city=? and gid=" + gid2, new String[]{new StringBuilder(String.valueOf(province2)).toString(), new StringBuilder(String.valueOf(city2)).toString()}, null, null, "province asc, city asc") : database.query("userfield", areaColumns, "loginUID=" + loginUid + " and province=? and gid=" + gid2, new String[]{new StringBuilder(String.valueOf(province2)).toString()}, null, null, "province asc, city asc");
    }

    /**
     * field is spliced in as a column name and must name a column of "userfield". Rows whose field
     * is empty are left out. Rows where it is NULL are left out too, because NULL != '' is not
     * true in SQLite.
     */
    public final Cursor queryByPinyinField(int loginUid, int gid2, String field) {
        String str = "userfield";
        String[] strArr = sortColumns;
        return database.query(str, strArr, "loginUID=" + loginUid + " and gid=" + gid2 + " and " + field + "!=''", null, null, null, String.valueOf(field) + " asc, pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
    }

    /**
     * element1 to element3 are column names spliced into ORDER BY ahead of the four pinyin keys.
     * They pick the primary sort order inside the group.
     */
    public final Cursor queryByGidSorted(int loginUid, int gid, String element1, String element2, String element3) {
        return database.query("userfield", userColumns, "loginUID=? and gid=?", new String[]{new StringBuilder(String.valueOf(loginUid)).toString(), new StringBuilder(String.valueOf(gid)).toString()}, null, null, String.valueOf(element1) + " asc," + element2 + " asc," + element3 + " asc, pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
    }

    /**
     * Only rows with uid 0 match, and loginUID is not filtered. A null uname becomes the text
     * "null" and is compared as that string.
     */
    public final Cursor queryUfidByName(int gid, String uname) {
        return database.query("userfield", new String[]{"ufid"}, "gid=? and name=? and uid=0", new String[]{new StringBuilder(String.valueOf(gid)).toString(), new StringBuilder(String.valueOf(uname)).toString()}, null, null, "pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
    }

    /**
     * loginUid in this clause names the same column as loginUID elsewhere, since SQLite column
     * names ignore case. This class writes the phone columns as CodecUtils.shiftEncode output, so
     * phone is matched as a substring of that stored text. A % or _ inside phone acts as a LIKE
     * wildcard.
     */
    public final Cursor searchByPhone(int loginUID, String phone, int gid) {
        String str = "userfield";
        String[] strArr = contactColumns;
        return database.query(str, strArr, "loginUid=" + loginUID + " and gid=" + gid + " and (phone_1 like ? or phone_2 like ? or phone_3 like ? or phone_4 like ?)", new String[]{"%" + phone + "%", "%" + phone + "%", "%" + phone + "%", "%" + phone + "%"}, null, null, "pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
    }

    /**
     * key is used both as a selected column and as the filtered column, so it must be a column of
     * "pg_field". value is matched as a substring.
     */
    public final Cursor queryPgFields(int loginUid, String key, String value) {
        return database.query("pg_field", new String[]{"pgfid", "pgid", "name", "phone", key, "groupby"}, "loginUID=? and " + key + " like ?", new String[]{new StringBuilder(String.valueOf(loginUid)).toString(), "%" + value + "%"}, null, null, null);
    }

    /**
     * field is a column name spliced into the clause, and key is matched anywhere inside it.
     */
    public final Cursor searchByField(int loginUID, String field, String key, int gid) {
        return database.query("userfield", contactColumns, "loginUID=" + loginUID + " and " + field + " like ? and gid=" + gid, new String[]{"%" + key + "%"}, null, null, "pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
    }

    /**
     * Keeps the first non-empty name among all rows for the current uid, whatever the group or
     * owning account. Returns "" when there is no such row.
     */
    public final String getCurrentUserName() {
        String uname = "";
        Cursor cursor = queryByUid(DataCenter.current.getUid());
        try {
            while (cursor.moveToNext()) {
                if (uname.equals("")) {
                    uname = cursor.getString(cursor.getColumnIndex("name"));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return uname;
    }

    /**
     * Returns the name from the first matching row, or null when no row matches or reading fails.
     */
    public final String getNameByIds(int uid, int gid, int loginUid) {
        String uname = null;
        Cursor cursor = database.query("userfield", new String[]{"name"}, "uid=? and gid=? and loginUID=?", new String[]{new StringBuilder(String.valueOf(uid)).toString(), new StringBuilder(String.valueOf(gid)).toString(), new StringBuilder(String.valueOf(loginUid)).toString()}, null, null, null);
        try {
            if (cursor.moveToNext()) {
                uname = cursor.getString(cursor.getColumnIndex("name"));
                if (cursor != null) {
                    cursor.close();
                }
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return uname;
    }

    /**
     * Upsert keyed by loginUID, ufid and type. On a match, gid and visit_time are overwritten in
     * every matching row. Otherwise one new row is inserted.
     */
    public final void saveRecentVisit(int loginUid, int ufid, int gid, int type, long visit_time) {
        ContentValues values = new ContentValues();
        values.put("loginUID", Integer.valueOf(loginUid));
        values.put("ufid", Integer.valueOf(ufid));
        values.put("gid", Integer.valueOf(gid));
        values.put("type", Integer.valueOf(type));
        values.put("visit_time", Long.valueOf(visit_time));
        Cursor cursor = database.query("user_recent", new String[]{"ufid"}, "loginUID=? and ufid=? and type=?", new String[]{new StringBuilder(String.valueOf(loginUid)).toString(), new StringBuilder(String.valueOf(ufid)).toString(), new StringBuilder(String.valueOf(type)).toString()}, null, null, null);
        try {
            if (cursor.moveToNext()) {
                database.update("user_recent", values, "loginUID=" + loginUid + " and ufid=" + ufid + " and type=" + type, null);
            } else {
                database.insert("user_recent", null, values);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Overwrites the row for uid in group gid with every value given, including empty ones. With
     * flag 0 it also copies only the non-empty fields to the same uid's rows in every other group
     * under loginUid, so a blank here never clears data stored in another group. birthday must be
     * non-null and at least 10 characters long, or substring throws.
     */
    public final void saveUserInfo(int uid, int flag, int gid, int loginUid, String name, String gender, String sign, String inner_position, String phone_1, String phone_2, String phone_3, String phone_4, String email, String qq, String weixin, String weibo, String company, String depart, String position, String address, String school, String major, String grade, String classes, String student_id, String birthday, int province2, int city2, int province_n, int city_n, String home, String remark) {
        ContentValues values = new ContentValues();
        ContentValues regionSetValues = new ContentValues();
        values.put("uid", Integer.valueOf(uid));
        values.put("name", name);
        values.put("gender", gender);
        values.put("inner_position", inner_position);
        values.put("sign", sign);
        // Phones are stored encoded, and every write in this class encodes the same way, so values
        // stay comparable across rows.
        values.put("phone_1", CodecUtils.shiftEncode(phone_1));
        values.put("phone_2", CodecUtils.shiftEncode(phone_2));
        values.put("phone_3", CodecUtils.shiftEncode(phone_3));
        values.put("phone_4", CodecUtils.shiftEncode(phone_4));
        values.put("email", email);
        values.put("qq", qq);
        values.put("weixin", weixin);
        values.put("weibo", weibo);
        values.put("company", company);
        values.put("depart", depart);
        values.put("position", position);
        values.put("address", address);
        values.put("school", school);
        values.put("major", major);
        values.put("grade", grade);
        values.put("classes", classes);
        values.put("student_id", student_id);
        values.put("province", Integer.valueOf(province2));
        values.put("city", Integer.valueOf(city2));
        values.put("province_n", Integer.valueOf(province_n));
        values.put("city_n", Integer.valueOf(city_n));
        values.put("birthday", birthday);
        // The year is replaced by 2011 so that birthday_time depends only on month and day and
        // sorts by calendar date. For example, "1990-05-17" becomes "2011-05-17".
        values.put("birthday_time", Long.valueOf(AppHelper.parseTimestamp("2011" + birthday.substring(4, 10), "yyyy-MM-dd")));
        values.put("home", home);
        values.put("remark", remark);
        if (flag == 0) {
            regionSetValues.put("uid", Integer.valueOf(uid));
            if (!StringUtils.isEmpty(name)) {
                regionSetValues.put("name", name);
            }
            if (!StringUtils.isEmpty(gender)) {
                regionSetValues.put("gender", gender);
            }
            if (!StringUtils.isEmpty(inner_position)) {
                regionSetValues.put("inner_position", inner_position);
            }
            if (!StringUtils.isEmpty(sign)) {
                regionSetValues.put("sign", sign);
            }
            if (!StringUtils.isEmpty(phone_1)) {
                regionSetValues.put("phone_1", CodecUtils.shiftEncode(phone_1));
            }
            if (!StringUtils.isEmpty(phone_2)) {
                regionSetValues.put("phone_2", CodecUtils.shiftEncode(phone_2));
            }
            if (!StringUtils.isEmpty(phone_3)) {
                regionSetValues.put("phone_3", CodecUtils.shiftEncode(phone_3));
            }
            if (!StringUtils.isEmpty(phone_4)) {
                regionSetValues.put("phone_4", CodecUtils.shiftEncode(phone_4));
            }
            if (!StringUtils.isEmpty(email)) {
                regionSetValues.put("email", email);
            }
            if (!StringUtils.isEmpty(qq)) {
                regionSetValues.put("qq", qq);
            }
            if (!StringUtils.isEmpty(weixin)) {
                regionSetValues.put("weixin", weixin);
            }
            if (!StringUtils.isEmpty(weibo)) {
                regionSetValues.put("weibo", weibo);
            }
            if (!StringUtils.isEmpty(company)) {
                regionSetValues.put("company", company);
            }
            if (!StringUtils.isEmpty(depart)) {
                regionSetValues.put("depart", depart);
            }
            if (!StringUtils.isEmpty(position)) {
                regionSetValues.put("position", position);
            }
            if (!StringUtils.isEmpty(address)) {
                regionSetValues.put("address", address);
            }
            if (!StringUtils.isEmpty(school)) {
                regionSetValues.put("school", school);
            }
            if (!StringUtils.isEmpty(major)) {
                regionSetValues.put("major", major);
            }
            if (!StringUtils.isEmpty(grade)) {
                regionSetValues.put("grade", grade);
            }
            if (!StringUtils.isEmpty(classes)) {
                regionSetValues.put("classes", classes);
            }
            if (!StringUtils.isEmpty(student_id)) {
                regionSetValues.put("student_id", student_id);
            }
            // For region codes, 0 means "not set" and is never propagated to other groups.
            if (province2 != 0) {
                regionSetValues.put("province", Integer.valueOf(province2));
            }
            if (city2 != 0) {
                regionSetValues.put("city", Integer.valueOf(city2));
            }
            if (province_n != 0) {
                regionSetValues.put("province_n", Integer.valueOf(province_n));
            }
            if (city_n != 0) {
                regionSetValues.put("city_n", Integer.valueOf(city_n));
            }
            // "0000-00-00" marks an unknown birthday and is not copied to other groups.
            if (!(birthday == null || birthday.equals("0000-00-00"))) {
                regionSetValues.put("birthday", birthday);
                regionSetValues.put("birthday_time", Long.valueOf(AppHelper.parseTimestamp("2011" + birthday.substring(4, 10), "yyyy-MM-dd")));
            }
            if (!StringUtils.isEmpty(home)) {
                regionSetValues.put("home", home);
            }
            if (!StringUtils.isEmpty(remark)) {
                regionSetValues.put("remark", remark);
            }
        }
        // The in-group write runs first. The update at the next step excludes this gid, so the two
        // never touch the same row.
        database.update("userfield", values, "uid=? and loginUID=? and gid=?", new String[]{new StringBuilder(String.valueOf(uid)).toString(), new StringBuilder(String.valueOf(loginUid)).toString(), new StringBuilder(String.valueOf(gid)).toString()});
        if (flag == 0) {
            database.update("userfield", regionSetValues, "uid=? and loginUID=? and gid!=?", new String[]{new StringBuilder(String.valueOf(uid)).toString(), new StringBuilder(String.valueOf(loginUid)).toString(), new StringBuilder(String.valueOf(gid)).toString()});
        }
    }

    /**
     * Overwrites one entry found by ufid, loginUID and gid. Nothing is copied to other groups.
     * birthday has the same length requirement as in saveUserInfo.
     */
    public final void updateUserFieldById(int ufid, int gid, int loginUid, String name, String gender, String sign, String inner_position, String phone_1, String phone_2, String phone_3, String phone_4, String email, String qq, String weixin, String weibo, String company, String depart, String position, String address, String school, String major, String grade, String classes, String student_id, String birthday, int province2, int city2, int province_n, int city_n, String home, String remark) {
        ContentValues values = new ContentValues();
        values.put("ufid", Integer.valueOf(ufid));
        values.put("name", name);
        values.put("gender", gender);
        values.put("inner_position", inner_position);
        values.put("sign", sign);
        values.put("phone_1", CodecUtils.shiftEncode(phone_1));
        values.put("phone_2", CodecUtils.shiftEncode(phone_2));
        values.put("phone_3", CodecUtils.shiftEncode(phone_3));
        values.put("phone_4", CodecUtils.shiftEncode(phone_4));
        values.put("email", email);
        values.put("qq", qq);
        values.put("weixin", weixin);
        values.put("weibo", weibo);
        values.put("company", company);
        values.put("depart", depart);
        values.put("position", position);
        values.put("address", address);
        values.put("school", school);
        values.put("major", major);
        values.put("grade", grade);
        values.put("classes", classes);
        values.put("student_id", student_id);
        values.put("province", Integer.valueOf(province2));
        values.put("city", Integer.valueOf(city2));
        values.put("province_n", Integer.valueOf(province_n));
        values.put("city_n", Integer.valueOf(city_n));
        values.put("birthday", birthday);
        values.put("birthday_time", Long.valueOf(AppHelper.parseTimestamp("2011" + birthday.substring(4, 10), "yyyy-MM-dd")));
        values.put("home", home);
        values.put("remark", remark);
        database.update("userfield", values, "ufid=? and loginUID=? and gid=?", new String[]{new StringBuilder(String.valueOf(ufid)).toString(), new StringBuilder(String.valueOf(loginUid)).toString(), new StringBuilder(String.valueOf(gid)).toString()});
    }

    /**
     * key is a column name. The write reaches that ufid in every group under loginUid, because gid
     * is not part of the filter.
     */
    public final void updateUserFieldValue(int loginUid, int ufid, String key, String value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        database.update("userfield", values, "ufid=" + ufid + " and loginUID=" + loginUid, null);
    }

    /**
     * Writes the personal card: the row with ufid 0 and gid 0. It is updated when it exists and
     * inserted otherwise.
     */
    public final void insertUserField(int uid, int loginUID, String name, String gender, String sign, String inner_position, String phone_1, String phone_2, String phone_3, String phone_4, String email, String qq, String weixin, String weibo, String company, String depart, String position, String address, String school, String major, String grade, String classes, String student_id, String birthday, int province2, int city2, int province_n, int city_n, String home, String remark) {
        ContentValues values = new ContentValues();
        ContentValues regionSetValues = new ContentValues();
        values.put("uid", Integer.valueOf(uid));
        values.put("loginUID", Integer.valueOf(loginUID));
        values.put("ufid", Integer.valueOf(0));
        values.put("gid", Integer.valueOf(0));
        values.put("name", name);
        values.put("gender", gender);
        values.put("inner_position", inner_position);
        values.put("sign", sign);
        values.put("phone_1", CodecUtils.shiftEncode(phone_1));
        values.put("phone_2", CodecUtils.shiftEncode(phone_2));
        values.put("phone_3", CodecUtils.shiftEncode(phone_3));
        values.put("phone_4", CodecUtils.shiftEncode(phone_4));
        values.put("email", email);
        values.put("qq", qq);
        values.put("weixin", weixin);
        values.put("weibo", weibo);
        values.put("company", company);
        values.put("depart", depart);
        values.put("position", position);
        values.put("address", address);
        values.put("school", school);
        values.put("major", major);
        values.put("grade", grade);
        values.put("classes", classes);
        values.put("student_id", student_id);
        values.put("province", Integer.valueOf(province2));
        values.put("city", Integer.valueOf(city2));
        values.put("province_n", Integer.valueOf(province_n));
        values.put("city_n", Integer.valueOf(city_n));
        values.put("birthday", birthday);
        // birthday_time is set only for a non-empty birthday. When it is left out, an update keeps
        // the stored value and an insert uses the column default.
        if (!(birthday == null || birthday.equals(""))) {
            values.put("birthday_time", Long.valueOf(AppHelper.parseTimestamp("2011" + birthday.substring(4, 10), "yyyy-MM-dd")));
        }
        values.put("home", home);
        values.put("remark", remark);
        regionSetValues.put("uid", Integer.valueOf(uid));
        if (!StringUtils.isEmpty(name)) {
            regionSetValues.put("name", name);
        }
        if (!StringUtils.isEmpty(gender)) {
            regionSetValues.put("gender", gender);
        }
        if (!StringUtils.isEmpty(inner_position)) {
            regionSetValues.put("inner_position", inner_position);
        }
        if (!StringUtils.isEmpty(sign)) {
            regionSetValues.put("sign", sign);
        }
        if (!StringUtils.isEmpty(phone_1)) {
            regionSetValues.put("phone_1", CodecUtils.shiftEncode(phone_1));
        }
        if (!StringUtils.isEmpty(phone_2)) {
            regionSetValues.put("phone_2", CodecUtils.shiftEncode(phone_2));
        }
        if (!StringUtils.isEmpty(phone_3)) {
            regionSetValues.put("phone_3", CodecUtils.shiftEncode(phone_3));
        }
        if (!StringUtils.isEmpty(phone_4)) {
            regionSetValues.put("phone_4", CodecUtils.shiftEncode(phone_4));
        }
        if (!StringUtils.isEmpty(email)) {
            regionSetValues.put("email", email);
        }
        if (!StringUtils.isEmpty(qq)) {
            regionSetValues.put("qq", qq);
        }
        if (!StringUtils.isEmpty(weixin)) {
            regionSetValues.put("weixin", weixin);
        }
        if (!StringUtils.isEmpty(weibo)) {
            regionSetValues.put("weibo", weibo);
        }
        if (!StringUtils.isEmpty(company)) {
            regionSetValues.put("company", company);
        }
        if (!StringUtils.isEmpty(depart)) {
            regionSetValues.put("depart", depart);
        }
        if (!StringUtils.isEmpty(position)) {
            regionSetValues.put("position", position);
        }
        if (!StringUtils.isEmpty(address)) {
            regionSetValues.put("address", address);
        }
        if (!StringUtils.isEmpty(school)) {
            regionSetValues.put("school", school);
        }
        if (!StringUtils.isEmpty(major)) {
            regionSetValues.put("major", major);
        }
        if (!StringUtils.isEmpty(grade)) {
            regionSetValues.put("grade", grade);
        }
        if (!StringUtils.isEmpty(classes)) {
            regionSetValues.put("classes", classes);
        }
        if (!StringUtils.isEmpty(student_id)) {
            regionSetValues.put("student_id", student_id);
        }
        if (province2 != 0) {
            regionSetValues.put("province", Integer.valueOf(province2));
        }
        if (city2 != 0) {
            regionSetValues.put("city", Integer.valueOf(city2));
        }
        if (province_n != 0) {
            regionSetValues.put("province_n", Integer.valueOf(province_n));
        }
        if (city_n != 0) {
            regionSetValues.put("city_n", Integer.valueOf(city_n));
        }
        if (!(birthday == null || birthday.equals("") || birthday.equals("0000-00-00"))) {
            regionSetValues.put("birthday", birthday);
            regionSetValues.put("birthday_time", Long.valueOf(AppHelper.parseTimestamp("2011" + birthday.substring(4, 10), "yyyy-MM-dd")));
        }
        if (!StringUtils.isEmpty(home)) {
            regionSetValues.put("home", home);
        }
        if (!StringUtils.isEmpty(remark)) {
            regionSetValues.put("remark", remark);
        }
        String message = "是否有个人名片-queryPersonalCard(loginUID)-----》" + hasPersonalCard(loginUID);
        // The existing card is found by uid equal to loginUID. The uid argument is written into
        // the row but is not used to find it.
        if (hasPersonalCard(loginUID)) {
            database.update("userfield", values, "uid=? and loginUID=? and gid=0 and ufid=0", new String[]{new StringBuilder(String.valueOf(loginUID)).toString(), new StringBuilder(String.valueOf(loginUID)).toString()});
        } else {
            database.insert("userfield", null, values);
        }
    }

}
