/*
 * Stores and reads contact-profile rows in an SQLite database: userfield holds one row per member,
 * group and login user, next to the user_recent, pg_field and userbase tables and two notice
 * tables, msg_userupdate and msg_supply_deman, that record which fields of another member changed.
 * Query methods hand back open Cursors that the caller must close. Write methods turn server JSON
 * or ContactFull lists into ContentValues, store phone columns through CodecUtils.shiftEncode, and
 * fill pinyin sort columns from the first four name characters. Before writing a record's data,
 * the JSON sync methods check the login's membership in userbase and
 * ChatDatabase.instance.hasData, compare incoming values with the stored row to build notices,
 * then delete equal notices held for the same user in other groups. The bulk imports run inside
 * one transaction and mark each finished group with hasdata=1 in userbase.
 */
package com.selnevio.lib.utils.database;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ContactFull;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.utils.utils.PinyinUtils;
import com.selnevio.lib.utils.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every query and write runs on the one SQLiteDatabase passed to the constructor. Apart from that
 * handle and the static adminUids set, the class keeps no state between calls, so its methods can
 * be called in any order. ChatDatabase.instance supplies the login id, the hasData check and the
 * notice lookups.
 */
public final class UserFieldDao implements ChatDataSource {

    /**
     * Static, so a single set is shared by every instance of this class.
     * Holds admin uids as strings. Entries are only added here and never removed, so uids from
     * earlier calls and other logins stay in the set.
     */
    public static Set adminUids = new HashSet();
    /**
     * The constructor sets this handle and nothing reassigns it; no method here opens or closes
     * it, so the caller owns its lifecycle.
     */
    private SQLiteDatabase database;

    public UserFieldDao(SQLiteDatabase db) {
        this.database = db;
    }

    /**
     * Reports whether userbase has a row linking loginUid to gid; the sync methods use it to drop
     * records for groups the login user does not belong to. Only the presence of a first row
     * matters, and the selected columns are never read. An exception while stepping the cursor is
     * printed and reported as false, so the caller skips the record instead of failing.
     */
    private static boolean isInGroup(SQLiteDatabase db, int loginUid, int gid) {
        Cursor cursor = db.query("userbase", new String[]{"gid", "gname"}, "uid=? and gid=?", new String[]{new StringBuilder(String.valueOf(loginUid)).toString(), new StringBuilder(String.valueOf(gid)).toString()}, null, null, null);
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
     * The personal card is the row where uid equals the login id and both gid and ufid are 0.
     * insertUserField uses this check to choose between update and insert, and queryPersonalRecord
     * reads the same row.
     */
    private boolean hasPersonalCard(int loginUID) {
        Cursor cursor = database.query("userfield", new String[]{"name"}, "loginUID=? and uid=? and gid=0 and ufid=0", new String[]{new StringBuilder(String.valueOf(loginUID)).toString(), new StringBuilder(String.valueOf(loginUID)).toString()}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Collects every ufid stored for this login and group, in cursor order. importContacts reads
     * it once, before its transaction, to decide between update and insert without a query per
     * contact. A failure while reading returns the ids gathered so far, and a group with no rows
     * gives an empty list.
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
     * Matches uid across every loginUID and group, so a member stored under several logins or
     * groups yields several rows; getCurrentUserName walks all of them.
     */
    public final Cursor queryByUid(int uid) {
        return database.query("userfield", userColumns, "uid=?", new String[]{new StringBuilder(String.valueOf(uid)).toString()}, null, null, null);
    }

    /**
     * Filters by uid rather than by loginUID, so it returns the ufid of that user's rows in one
     * group under any login.
     */
    public final Cursor queryUfidsByGid(int uid, int gid) {
        return database.query("userfield", new String[]{"ufid"}, "uid=? and gid=?", new String[]{new StringBuilder(String.valueOf(uid)).toString(), new StringBuilder(String.valueOf(gid)).toString()}, null, null, null);
    }

    /**
     * A city of 0 means "any city in the province", so only province and gid are matched. Results
     * are ordered by province and then city.
     */
    public final Cursor queryByLocation(int loginUid, int province, int city, int gid) {
        // loginUid and gid are ints concatenated into the selection, while province and city are
        // bound as arguments. Example: city 0 with province p returns every row of province p in
        // that group, sorted by city.
        return city != 0 ? database.query("userfield", areaColumns, "loginUID=" + loginUid + " and province=? and city=? and gid=" + gid, new String[]{new StringBuilder(String.valueOf(province)).toString(), new StringBuilder(String.valueOf(city)).toString()}, null, null, "province asc, city asc") : database.query("userfield", areaColumns, "loginUID=" + loginUid + " and province=? and gid=" + gid, new String[]{new StringBuilder(String.valueOf(province)).toString()}, null, null, "province asc, city asc");
    }

    /**
     * field is pasted into both the selection and the order clause, so it must be a real userfield
     * column name. Rows whose field is empty or NULL are left out, because NULL != '' is not true
     * in SQL. Ties are broken by the four pinyin columns.
     */
    public final Cursor queryByPinyinField(int loginUid, int gid, String field) {
        String table = "userfield";
        String[] columns = sortColumns;
        return database.query(table, columns, "loginUID=" + loginUid + " and gid=" + gid + " and " + field + "!=''", null, null, null, String.valueOf(field) + " asc, pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
    }

    /**
     * element1 to element3 are pasted into the order clause as column names. Rows are sorted by
     * them in turn and then by the pinyin columns.
     */
    public final Cursor queryByGidSorted(int loginUid, int gid, String element1, String element2, String element3) {
        return database.query("userfield", userColumns, "loginUID=? and gid=?", new String[]{new StringBuilder(String.valueOf(loginUid)).toString(), new StringBuilder(String.valueOf(gid)).toString()}, null, null, String.valueOf(element1) + " asc," + element2 + " asc," + element3 + " asc, pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
    }

    public final Cursor queryUfidByName(int gid, String uname) {
        // Only rows with uid 0 are searched, and name must match exactly. String.valueOf turns a
        // null uname into the text null, which is then matched literally.
        return database.query("userfield", new String[]{"ufid", "phone_1"}, "gid=? and name=? and uid=0", new String[]{new StringBuilder(String.valueOf(gid)).toString(), new StringBuilder(String.valueOf(uname)).toString()}, null, null, "pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
    }

    public final Cursor searchByPhone(int loginUID, String phone, int gid) {
        String table = "userfield";
        String[] columns = contactColumns;
        // The same contains pattern is bound four times, once per phone column, so a row matches
        // when any of its four phone columns contains the text. loginUid in the selection names
        // the same column as loginUID because SQLite column names ignore case.
        return database.query(table, columns, "loginUid=" + loginUID + " and gid=" + gid + " and (phone_1 like ? or phone_2 like ? or phone_3 like ? or phone_4 like ?)", new String[]{"%" + phone + "%", "%" + phone + "%", "%" + phone + "%", "%" + phone + "%"}, null, null, "pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
    }

    public final Cursor queryPgFields(int loginUid, String key, String value) {
        // key is both an extra selected column and the column searched with the contains pattern,
        // so it must name a pg_field column.
        return database.query("pg_field", new String[]{"pgfid", "pgid", "name", "phone", key, "groupby"}, "loginUID=? and " + key + " like ?", new String[]{new StringBuilder(String.valueOf(loginUid)).toString(), "%" + value + "%"}, null, null, null);
    }

    public final Cursor searchByField(int loginUID, String field, String key, int gid) {
        return database.query("userfield", contactColumns, "loginUID=" + loginUID + " and " + field + " like ? and gid=" + gid, new String[]{"%" + key + "%"}, null, null, "pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
    }

    /**
     * Walks every row for the login id and replaces uname only while it is still empty, so a later
     * non-empty name takes the place of an empty one. A stored null name sets uname to null; if
     * more rows follow, the next equals call throws, is printed, and null is returned either way.
     * With no rows the result is the empty string.
     */
    public final String getCurrentUserName() {
        String uname = "";
        Cursor cursor = queryByUid(ChatDatabase.instance.getLoginId());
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
     * Returns the name of the first row matching all three ids, or null when no row matches or
     * reading fails.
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
     * Upserts one user_recent row keyed by login, ufid and type: a matching row gets all five
     * values rewritten, otherwise a new row is inserted. gid is not part of the key, so visiting
     * the same ufid with the same type from another group overwrites the stored gid and time.
     * Example: visits to ufid 7 with type 1 at t1 and then at t2 leave one row holding t2.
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
     * Writes a full profile for uid into one group. When flag is 0, it then copies the non-empty
     * parts to the same user's rows in every other group of this login. The target group receives
     * every value, including empty strings and zero ids. Other groups receive only fields that are
     * non-empty, non-zero or a real birthday. Example: flag 0 with an empty name and a new phone_1
     * replaces phone_1 in the other groups and leaves their names as they were.
     */
    public final void saveUserInfo(int uid, int flag, int gid, int loginUid, String name, String gender, String sign, String inner_position, String phone_1, String phone_2, String phone_3, String phone_4, String email, String qq, String weixin, String weibo, String company, String depart, String position, String address, String school, String major, String grade, String classes, String student_id, String birthday, int province, int city, int province_n, int city_n, String home, String remark) {
        ContentValues values = new ContentValues();
        ContentValues regionSetValues = new ContentValues();
        values.put("uid", Integer.valueOf(uid));
        values.put("name", name);
        values.put("gender", gender);
        values.put("inner_position", inner_position);
        values.put("sign", sign);
        // The sync methods decode stored phones with CodecUtils.shiftDecode before comparing them
        // with incoming values, so phone writes go through shiftEncode here as well.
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
        values.put("province", Integer.valueOf(province));
        values.put("city", Integer.valueOf(city));
        values.put("province_n", Integer.valueOf(province_n));
        values.put("city_n", Integer.valueOf(city_n));
        values.put("birthday", birthday);
        // The year is replaced with 2011 before parsing, so the timestamp carries only month and
        // day: 1990-05-17 becomes 2011-05-17. birthday must have at least ten characters; a
        // shorter or null value throws here, before any database write.
        values.put("birthday_time", Long.valueOf(AppHelper.parseTimestamp("2011" + birthday.substring(4, 10), "yyyy-MM-dd")));
        values.put("home", home);
        values.put("remark", remark);
        if (flag == 0) {
            // regionSetValues starts with uid, so the other-group update always has at least one
            // column even when every other field is empty.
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
            if (province != 0) {
                regionSetValues.put("province", Integer.valueOf(province));
            }
            if (city != 0) {
                regionSetValues.put("city", Integer.valueOf(city));
            }
            if (province_n != 0) {
                regionSetValues.put("province_n", Integer.valueOf(province_n));
            }
            if (city_n != 0) {
                regionSetValues.put("city_n", Integer.valueOf(city_n));
            }
            // The placeholder 0000-00-00 counts as unset, so it never overwrites a birthday stored
            // in another group.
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
        // The target row is matched by uid, login and gid. If no such row exists nothing is
        // written, because update does not insert.
        database.update("userfield", values, "uid=? and loginUID=? and gid=?", new String[]{new StringBuilder(String.valueOf(uid)).toString(), new StringBuilder(String.valueOf(loginUid)).toString(), new StringBuilder(String.valueOf(gid)).toString()});
        if (flag == 0) {
            // gid!=? reaches every other group of this login that holds a row for uid, giving the
            // user the same non-empty values in each.
            database.update("userfield", regionSetValues, "uid=? and loginUID=? and gid!=?", new String[]{new StringBuilder(String.valueOf(uid)).toString(), new StringBuilder(String.valueOf(loginUid)).toString(), new StringBuilder(String.valueOf(gid)).toString()});
        }
    }

    /**
     * Overwrites every profile column of the row with this ufid, login and gid, empty values
     * included, so a caller must pass the full current profile and not only the changed fields.
     * Unlike saveUserInfo it touches no other group. The same ten-character birthday rule applies,
     * and a shorter value throws before the write.
     */
    public final void updateUserFieldById(int ufid, int gid, int loginUid, String name, String gender, String sign, String inner_position, String phone_1, String phone_2, String phone_3, String phone_4, String email, String qq, String weixin, String weibo, String company, String depart, String position, String address, String school, String major, String grade, String classes, String student_id, String birthday, int province, int city, int province_n, int city_n, String home, String remark) {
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
        values.put("province", Integer.valueOf(province));
        values.put("city", Integer.valueOf(city));
        values.put("province_n", Integer.valueOf(province_n));
        values.put("city_n", Integer.valueOf(city_n));
        values.put("birthday", birthday);
        values.put("birthday_time", Long.valueOf(AppHelper.parseTimestamp("2011" + birthday.substring(4, 10), "yyyy-MM-dd")));
        values.put("home", home);
        values.put("remark", remark);
        database.update("userfield", values, "ufid=? and loginUID=? and gid=?", new String[]{new StringBuilder(String.valueOf(ufid)).toString(), new StringBuilder(String.valueOf(loginUid)).toString(), new StringBuilder(String.valueOf(gid)).toString()});
    }

    /**
     * key is used as a column name and value is written as text. The row is matched by ufid and
     * login, both concatenated into the selection.
     */
    public final void updateUserFieldValue(int loginUid, int ufid, String key, String value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        database.update("userfield", values, "ufid=" + ufid + " and loginUID=" + loginUid, null);
    }

    /**
     * Saves the login user's own personal card, the row with ufid 0 and gid 0. The row is updated
     * when hasPersonalCard finds it and inserted otherwise, so repeated calls do not add a second
     * card row.
     */
    public final void insertUserField(int uid, int loginUID, String name, String gender, String sign, String inner_position, String phone_1, String phone_2, String phone_3, String phone_4, String email, String qq, String weixin, String weibo, String company, String depart, String position, String address, String school, String major, String grade, String classes, String student_id, String birthday, int province, int city, int province_n, int city_n, String home, String remark) {
        ContentValues values = new ContentValues();
        ContentValues regionSetValues = new ContentValues();
        values.put("uid", Integer.valueOf(uid));
        values.put("loginUID", Integer.valueOf(loginUID));
        // ufid 0 and gid 0 are what hasPersonalCard and queryPersonalRecord look for; a different
        // value here would hide the row from both.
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
        values.put("province", Integer.valueOf(province));
        values.put("city", Integer.valueOf(city));
        values.put("province_n", Integer.valueOf(province_n));
        values.put("city_n", Integer.valueOf(city_n));
        values.put("birthday", birthday);
        // Unlike saveUserInfo, an empty or null birthday is accepted here, and birthday_time is
        // then left out. Any other value must still have ten characters or the substring throws.
        if (!(birthday == null || birthday.equals(""))) {
            values.put("birthday_time", Long.valueOf(AppHelper.parseTimestamp("2011" + birthday.substring(4, 10), "yyyy-MM-dd")));
        }
        values.put("home", home);
        values.put("remark", remark);
        values.put("inner_order", Integer.valueOf(0));	// not null in a new install's table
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
        if (province != 0) {
            regionSetValues.put("province", Integer.valueOf(province));
        }
        if (city != 0) {
            regionSetValues.put("city", Integer.valueOf(city));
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
        if (hasPersonalCard(loginUID)) {
            // The existing card is found with uid equal to loginUID, while values carry the uid
            // argument, so this update also rewrites the uid column to that argument.
            database.update("userfield", values, "uid=? and loginUID=? and gid=0 and ufid=0", new String[]{new StringBuilder(String.valueOf(loginUID)).toString(), new StringBuilder(String.valueOf(loginUID)).toString()});
        } else {
            database.insert("userfield", null, values);
        }
    }


/**
 * 用户字段数据表
 */

	/**
	 * 批量更新某个用户的某个通讯录
	 */
	public final void updateUserFields(int userId, int userFieldId, ArrayList<String> filteredFieldList, JSONObject userFieldDetail){
		// Copies up to five named fields from userFieldDetail into cv, reading each value with
		// getString under its own name. A list that is empty or has more than five entries matches
		// no branch and leaves cv empty, so nothing is written. If a getString throws for a
		// missing key, cv is cleared and the whole batch is dropped, not written in part.
		ContentValues cv = new ContentValues();
		if(filteredFieldList.size()==1){
			try {
				cv.put(filteredFieldList.get(0), userFieldDetail.getString(filteredFieldList.get(0)));
			} catch (JSONException e) {
				e.printStackTrace();
				cv.clear();
			}
		}else if(filteredFieldList.size()==2){
			try {
				cv.put(filteredFieldList.get(0), userFieldDetail.getString(filteredFieldList.get(0)));
				cv.put(filteredFieldList.get(1), userFieldDetail.getString(filteredFieldList.get(1)));
			} catch (JSONException e) {
				e.printStackTrace();
				cv.clear();
			}
		}else if(filteredFieldList.size()==3){
			try {
				cv.put(filteredFieldList.get(0), userFieldDetail.getString(filteredFieldList.get(0)));
				cv.put(filteredFieldList.get(1), userFieldDetail.getString(filteredFieldList.get(1)));
				cv.put(filteredFieldList.get(2), userFieldDetail.getString(filteredFieldList.get(2)));
			} catch (JSONException e) {
				e.printStackTrace();
				cv.clear();
			}
		}else if(filteredFieldList.size()==4){
			try {
				cv.put(filteredFieldList.get(0), userFieldDetail.getString(filteredFieldList.get(0)));
				cv.put(filteredFieldList.get(1), userFieldDetail.getString(filteredFieldList.get(1)));
				cv.put(filteredFieldList.get(2), userFieldDetail.getString(filteredFieldList.get(2)));
				cv.put(filteredFieldList.get(3), userFieldDetail.getString(filteredFieldList.get(3)));
			} catch (JSONException e) {
				e.printStackTrace();
				cv.clear();
			}
		}else if(filteredFieldList.size()==5){
			try {
				cv.put(filteredFieldList.get(0), userFieldDetail.getString(filteredFieldList.get(0)));
				cv.put(filteredFieldList.get(1), userFieldDetail.getString(filteredFieldList.get(1)));
				cv.put(filteredFieldList.get(2), userFieldDetail.getString(filteredFieldList.get(2)));
				cv.put(filteredFieldList.get(3), userFieldDetail.getString(filteredFieldList.get(3)));
				cv.put(filteredFieldList.get(4), userFieldDetail.getString(filteredFieldList.get(4)));
			} catch (JSONException e) {
				e.printStackTrace();
				cv.clear();
			}
		}
		// 没有可写入的字段时不更新（空的ContentValues会让update抛出异常）
		if(cv.size()>0){
			// userId is the login id here; the row is matched by ufid and login only, in any
			// group.
			database.update("userfield", cv, "ufid=? and loginUID=?", new String[]{userFieldId+"", userId+""});
		}
	}
	
	/**
	 * Stores ContactFull records in one transaction and treats each record's rankCode as its gid.
	 * For each new gid it asks ChatDatabase.instance.hasData once and writes that group's rows
	 * only when no data is stored yet. On leaving a group it marks the previous gid with hasdata=1
	 * in userbase. Records must arrive in runs per group; a gid that comes back after another
	 * group is checked again. At the end every userbase row of the login gets updatetime from
	 * AppConfig.currentTime.
	 */
	public final void saveContacts(int loginUserId, List<ContactFull> users){
		String currentTime = AppConfig.currentTime;
		database.beginTransaction();
		int tempGid = 0;
		int newGid = 0;
		// hasdata starts as true and tempGid as 0, so a leading run whose rankCode is 0 never
		// triggers a group change and is not written.
		boolean hasdata = true;
		for(int j = 0, len=users.size();j<len; j++){
			ContactFull contactUser = users.get(j);
			ContentValues cv = new ContentValues();
			// typeCode becomes ufid and getStateCodeValue becomes uid. The ContactFull-to-column
			// mapping below is the same one importContacts uses.
			int contactUserId = contactUser.typeCode;
			int indexState = contactUser.getStateCodeValue();
			cv.put("ufid", contactUserId);
			cv.put("uid", 	indexState);
			newGid = contactUser.rankCode;
			cv.put("gid", 	newGid);
			cv.put("loginUID", 	loginUserId);
			
			new StringBuilder(String.valueOf(newGid)).append(" = tempGid  ").append(tempGid).append("  =newGid").toString();
			// The group change is the only point where hasData is consulted, so every record in a
			// run shares one answer.
			if(newGid!=tempGid){
				hasdata = ChatDatabase.instance.hasData(loginUserId, newGid);
				// The group being left is marked as holding data. Leaving the initial 0 marks
				// nothing.
				if(tempGid!=0){
					ContentValues cv0 = new ContentValues();
					cv0.put("uid", loginUserId);
					cv0.put("gid", tempGid);
					cv0.put("hasdata", 1);//标记为有数据
					database.update("userbase", cv0, "uid=? and gid=?", new String[]{loginUserId+"", tempGid+""});
				}
				tempGid = newGid;
			}
			if(!hasdata){
				cv.put("name", contactUser.primaryPhone);
				cv.put("pinyin1", contactUser.getRemarkText());
				cv.put("pinyin2", contactUser.getSignText());
				cv.put("pinyin3", contactUser.getPositionText());
				cv.put("pinyin4", contactUser.getSchoolText());
				cv.put("pinyinallfirst", contactUser.getGradeText());
				cv.put("pinyin", contactUser.getMajorText());
				cv.put("gender", contactUser.tertiaryPhone);
				cv.put("grade", contactUser.tagsText);
				cv.put("phone_1", CodecUtils.shiftEncode(contactUser.getInnerPosition()));
				cv.put("phone_2", CodecUtils.shiftEncode(contactUser.getCompanyName()));
				cv.put("phone_3", CodecUtils.shiftEncode(contactUser.getDepartName()));
				cv.put("phone_4", CodecUtils.shiftEncode(contactUser.getPositionName()));
				cv.put("email", contactUser.avatarUrl);
				cv.put("qq", contactUser.wechatId);
				cv.put("avatar", contactUser.qqNumber);
				cv.put("inner_position", contactUser.phoneExtra);
				cv.put("company", contactUser.homeAddress);
				cv.put("depart", contactUser.workAddress);
				cv.put("position", contactUser.birthdayText);
				cv.put("school", contactUser.nicknameText);
				cv.put("major", contactUser.bioText);
				cv.put("classes", contactUser.extraText);
				cv.put("student_id", contactUser.noteText);
				cv.put("province", contactUser.sortIndex);
				cv.put("city", contactUser.pageCount);
				cv.put("province_n", contactUser.colorIndex);
				cv.put("city_n", contactUser.styleIndex);
				cv.put("address", contactUser.hometownText);
				cv.put("home", contactUser.deptEmail);
				cv.put("birthday", contactUser.classText);
				cv.put("birthday_time", contactUser.getLastModified());
				cv.put("join_time", contactUser.fax);
				cv.put("sign", contactUser.website);
				cv.put("remark", contactUser.postalCode);
				cv.put("weibo", contactUser.emailAddress);
				cv.put("avatar", contactUser.qqNumber);
				cv.put("weixin", contactUser.weiboId);
				cv.put("authority", contactUser.getSelectionIndex());
				cv.put("inner_order", contactUser.score);
				// hasUserField checks by login and ufid only, so a contact already stored under
				// another gid is updated in place and its gid is moved to the current group.
				boolean exist = hasUserField(loginUserId, contactUserId);
				if(exist){
					database.update("userfield", cv, "loginUID=? and ufid=?", new String[]{loginUserId+"", contactUserId+""});
				}else{
					database.insert("userfield", null, cv);
				}
			}
		}
		// updatetime is written to every userbase row of this login, for every group, once the
		// loop is done.
		ContentValues cv = new ContentValues();
		cv.put("updatetime", currentTime);
		database.update("userbase", cv, "uid=?", new String[]{loginUserId+""});
		// Marking the transaction successful and ending it commits all rows and hasdata marks of
		// this call together.
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	/**
	 * 保存整个组的所有联系人信息
	 * @param users
	 							该组的所有联系人信息
	 * @param groupId
	 								要存入的联系人所在的组
	 */
	public final void importContacts(int loginUserId, List<ContactFull> users, ProgressDialog progressDialog, int groupId){
		// Stores one group's contacts in a transaction and moves progressDialog one step per
		// contact. Rows are written only when hasData reports the group empty. Either way the
		// group is then marked hasdata=1, the dialog is dismissed and updatetime is set on every
		// userbase row of this login. An exception inside is printed and the dialog dismissed, and
		// the transaction is still marked successful, so writes made before the exception are
		// kept.
		String currentTime = AppConfig.currentTime;
		// The list is read before the transaction and not updated during the loop, so a ufid
		// repeated within users takes the insert branch each time it appears.
		List<Integer> ufidlist =  getFieldIdsByGroup(loginUserId, groupId);
		database.beginTransaction();
		try{
			if(progressDialog!=null){
				String currentTime1 = "progressDialog最大值："+users.size();
				// The dialog maximum equals the number of contacts, matching the j+1 progress
				// value set for each contact.
				progressDialog.setMax(users.size());
			}
			boolean hasdata = ChatDatabase.instance.hasData(loginUserId, groupId);//该组是否已有数据
			int len = users.size();
			if(!hasdata){//没同步过，保存
				String currentTime1 = "for循环开始："+System.currentTimeMillis();
				for(int j = 0; j<len; j++){
					ContactFull contactUser = users.get(j);
					if(progressDialog!=null){
						progressDialog.setProgress(j+1);
					}
					ContentValues cv = new ContentValues();
					int contactUserId = contactUser.typeCode;
					int indexState = contactUser.getStateCodeValue();
					cv.put("ufid", contactUserId);
					cv.put("uid", 	indexState);
					cv.put("gid", 	groupId);
					cv.put("loginUID", 	loginUserId);
					cv.put("name", contactUser.primaryPhone);
					cv.put("pinyin1", contactUser.getRemarkText());
					cv.put("pinyin2", contactUser.getSignText());
					cv.put("pinyin3", contactUser.getPositionText());
					cv.put("pinyin4", contactUser.getSchoolText());
					cv.put("pinyinallfirst", contactUser.getGradeText());
					cv.put("pinyin", contactUser.getMajorText());
					cv.put("gender", contactUser.tertiaryPhone);
					cv.put("grade", contactUser.tagsText);
					cv.put("phone_1", CodecUtils.shiftEncode(contactUser.getInnerPosition()));
					cv.put("phone_2", CodecUtils.shiftEncode(contactUser.getCompanyName()));
					cv.put("phone_3", CodecUtils.shiftEncode(contactUser.getDepartName()));
					cv.put("phone_4", CodecUtils.shiftEncode(contactUser.getPositionName()));
					cv.put("email", contactUser.avatarUrl);
					cv.put("qq", contactUser.wechatId);
					cv.put("inner_position", contactUser.phoneExtra);
					cv.put("company", contactUser.homeAddress);
					cv.put("depart", contactUser.workAddress);
					cv.put("position", contactUser.birthdayText);
					cv.put("school", contactUser.nicknameText);
					cv.put("major", contactUser.bioText);
					cv.put("classes", contactUser.extraText);
					cv.put("student_id", contactUser.noteText);
					cv.put("province", contactUser.sortIndex);
					cv.put("city", contactUser.pageCount);
					cv.put("province_n", contactUser.colorIndex);
					cv.put("city_n", contactUser.styleIndex);
					cv.put("address", contactUser.hometownText);
					cv.put("home", contactUser.deptEmail);
					cv.put("birthday", contactUser.classText);
					cv.put("birthday_time", contactUser.getLastModified());
					cv.put("join_time", contactUser.fax);
					cv.put("sign", contactUser.website);
					cv.put("remark", contactUser.postalCode);
					cv.put("weibo", contactUser.emailAddress);
					cv.put("avatar", contactUser.qqNumber);
					cv.put("weixin", contactUser.weiboId);
					cv.put("authority", contactUser.getSelectionIndex());
					cv.put("inner_order", contactUser.score);
					// Only this group's ufids count as existing, yet the update below still
					// matches by login and ufid alone, without gid.
					boolean exist = ufidlist.contains(contactUserId);
					if(exist){
						database.update("userfield", cv, "loginUID=? and ufid=?", new String[]{loginUserId+"", contactUserId+""});
					}else{
						database.insert("userfield", null, cv);
					}	
				}
			}
			ContentValues cv = new ContentValues();
			cv.put("uid", loginUserId);
			cv.put("gid", groupId);
			cv.put("hasdata", 1);//标记为有数据
			// The group is marked even when hasdata was already true and nothing was written.
			database.update("userbase", cv, "uid=? and gid=?", new String[]{loginUserId+"", groupId+""});
			String currentTime1 = "更新"+groupId+"的hasdata为1";
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
			ContentValues _cv = new ContentValues();
			_cv.put("updatetime", currentTime);
			database.update("userbase", _cv, "uid=?", new String[]{loginUserId+""});
		}catch(Exception e){
			e.printStackTrace();
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	/**
	 * 更新是否是管理员信息
	 */
	public final void updateAdminInfo(int loginuid, JSONArray admins) {
		// Resets flag_admin to 0 on every row of this login, then sets it to 1 for each entry in
		// admins. A null array leaves everyone reset. If reading an entry throws, the loop stops
		// and the exception is printed, so admins before it stay marked and the rest remain 0.
		ContentValues cv = new ContentValues();
		cv.put("flag_admin", 0);
		database.update("userfield", cv, "loginUID="+loginuid, null);
		try{
			if(admins!=null){
				JSONObject json;
				int ufid;
				int uid;
				int gid;
				int len = admins.length();
				ContentValues _cv = new ContentValues();
				_cv.put("flag_admin", 1);
				String log = "管理员列表长度="+len;
				for(int j = 0; j<len; j++){
					json = admins.getJSONObject(j);
					ufid = json.getInt("ufid");
					uid = json.getInt("uid");
					gid = json.getInt("gid");
					// Every entry's uid is added to the static adminUids as a string, whatever its
					// ufid.
					adminUids.add(uid+"");
					// A positive ufid marks every row with that ufid, with no loginUID filter.
					// ufid 0 marks the rows of that uid in the given gid, again without a login
					// filter. A negative ufid marks nothing. Example: ufid 0, uid 5 and gid 9 sets
					// flag_admin on rows with uid 5 and gid 9.
					if(ufid>0){
						database.update("userfield", _cv, "ufid="+ufid, null);
					}else if(ufid==0){
						database.update("userfield", _cv, "uid="+uid + " and gid=" +gid, null);
					}
				}
			}
		}catch(Exception e){
			String tag = AppConfig.TAG;
			String log = "updateAdminInfo -- Exception."+e;
			e.printStackTrace();
		}
	}


    /**
     * Applies a batch of server member records. Each record is removed (quit=1 or an error key),
     * skipped (group not joined or not loaded), inserted, or written over its stored row. When the
     * login has member-update notices on, records of other users raise notices in msg_userupdate
     * and, with supply-demand enabled, in msg_supply_deman, and equal notices from that user's
     * other groups are deleted. A JSONException from a missing key ends the batch with earlier
     * records already written.
     */
    public final void saveUserFields(int loginUID, JSONArray jsonArray, boolean notify, long updateTime) throws JSONException {
		// cursor is shared by the comparison step and both cleanup loops of a record; each step
		// closes the previous cursor before reusing the variable.
		Cursor cursor = null;
		boolean isSupply = false;
		// Read once per batch; every notice step below depends on it.
		isSupply = ChatDatabase.instance.hasUserUpdateFlag(loginUID);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			ContentValues values = new ContentValues();
			int ufid = jsonObject.getInt("ufid");
			// A quit record deletes the member row and every update notice for that ufid under
			// this login; its other keys are never read.
			if (jsonObject.has("quit") && jsonObject.getInt("quit") == 1) {	// 判断是否退出
				database.delete("userfield", "loginUID=? and ufid=?",
						new String[] { String.valueOf(loginUID), String.valueOf(ufid) });

				database.delete("msg_userupdate", "loginUID=" + loginUID + " and ufid=" + ufid, null);

				if (AppConfig.supplyDemandEnabled) {
					// 删除补全信息消息
					database.delete("msg_supply_deman", "loginUID=" + loginUID + " and ufid=" + ufid, null);
				}
				continue;
			}
			
			// A record carrying an error key gets the same removal as a quit record.
			if (jsonObject.has("error")) {	// 属于无效信息
				// 删除信息
				database.delete("userfield", "loginUID=? and ufid=?",
						new String[] { String.valueOf(loginUID), String.valueOf(ufid) });
				database.delete("msg_userupdate", "loginUID=" + loginUID + " and ufid=" + ufid, null);
				
				if (AppConfig.supplyDemandEnabled) {
					// 删除补全信息消息
					database.delete("msg_supply_deman", "loginUID=" + loginUID + " and ufid=" + ufid, null);
				}
				continue;
			}
			
			int uid = jsonObject.getInt("uid");
			int gid = jsonObject.getInt("gid");

			// Entries for groups the login user is not in, or whose member data is not loaded yet,
			// are skipped. Any existing row for them is left untouched.
			if (!isInGroup(database, loginUID, gid)) {
				continue;
			}

			if (!ChatDatabase.instance.hasData(loginUID, gid)) {
				continue;
			}

			String name = jsonObject.getString("name");
			String inner_position = jsonObject.getString("inner_position");
			String phone1 = jsonObject.getString("phone_1");
			String phone2 = jsonObject.getString("phone_2");
			String phone3 = jsonObject.getString("phone_3");
			String phone4 = jsonObject.getString("phone_4");
			String email = jsonObject.getString("email");
			String qq = jsonObject.getString("qq");
			String weixin = jsonObject.getString("weixin");
			String weibo = jsonObject.getString("weibo");
			String company = jsonObject.getString("company");
			String depart = jsonObject.getString("depart");
			String position = jsonObject.getString("position");
			String school = jsonObject.getString("school");
			String major = jsonObject.getString("major");
			String grade = jsonObject.getString("grade");
			String classes = jsonObject.getString("classes");
			String avatar = jsonObject.getString("avatar");
			String birthday = jsonObject.getString("birthday");
			String remark = jsonObject.getString("remark");
			String sign = jsonObject.getString("sign");

			// This update_time becomes the notices' updatetime for stored rows; newly inserted
			// rows use the updateTime argument instead.
			Long updatetime = jsonObject.getLong("update_time");

			values.put("ufid", ufid);
			values.put("uid", uid);
			values.put("gid", gid);
			values.put("loginUID", loginUID);
			values.put("name", name);
			values.put("avatar", avatar);
			values.put("gender", jsonObject.getString("gender"));
			values.put("inner_position", inner_position);
			values.put("sign", jsonObject.getString("sign"));
			values.put("phone_1", CodecUtils.shiftEncode(phone1));
			values.put("phone_2", CodecUtils.shiftEncode(phone2));
			values.put("phone_3", CodecUtils.shiftEncode(phone3));
			values.put("phone_4", CodecUtils.shiftEncode(phone4));
			values.put("email", email);
			values.put("qq", qq);
			values.put("weibo", weibo);
			values.put("weixin", weixin);
			values.put("company", company);
			values.put("depart", depart);
			values.put("position", position);
			values.put("address", jsonObject.getString("address"));
			values.put("school", school);
			values.put("major", major);
			values.put("grade", grade);
			values.put("classes", classes);
			values.put("student_id", jsonObject.getString("student_id"));
			values.put("province", jsonObject.getInt("province"));
			values.put("city", jsonObject.getInt("city"));
			values.put("province_n", jsonObject.getInt("province_n"));
			values.put("city_n", jsonObject.getInt("city_n"));
			values.put("birthday", birthday);
			// Same month-and-day rule as elsewhere. A birthday shorter than ten characters throws
			// StringIndexOutOfBoundsException, which is not caught here and ends the whole batch.
			values.put("birthday_time", AppHelper.parseTimestamp("2011" + birthday.substring(4, 10), "yyyy-MM-dd"));
			values.put("join_time", jsonObject.getString("join_time"));
			values.put("home", jsonObject.getString("home"));
			values.put("remark", remark);
			values.put("authority", jsonObject.getInt("authority"));
			// inner_order is read as a double, so fractional ordering values are kept.
			values.put("inner_order", jsonObject.getDouble("inner_order"));

			int updateFlag = 0;
			int supplyFlag = 0;

			// Builds the sort keys from at most the first four characters. Each toPinyin result
			// fills pinyin1 to pinyin4 in turn, its first character is appended to pinyinallfirst,
			// and the result without its last character is appended to pinyin. Example: results
			// ab3 and cd5 for a two-character name give pinyin1=ab3, pinyin2=cd5,
			// pinyinallfirst=ac and pinyin=abcd. pinyin3 and pinyin4 are not put, so an update
			// leaves their stored values unchanged.
			String pinyinAll = "";
			String pinyinStr = "";
			for (int k = 0; k < name.length(); k++) {
				if (k == 4)
					break;
				char nameTheChar = name.charAt(k);
				String nameTheP = PinyinUtils.toPinyin(nameTheChar);
				pinyinAll += nameTheP.charAt(0);
				pinyinStr += nameTheP.substring(0, nameTheP.length() - 1);
				int pinyinNamePos = k + 1;
				values.put("pinyin" + pinyinNamePos, nameTheP);
			}
			values.put("pinyinallfirst", pinyinAll);
			values.put("pinyin", pinyinStr);

			// 判断所有信息列表中是否存在ufid(用户信息)
			if (ChatDatabase.instance.hasUserField(loginUID, ufid)) {
				// Which fields changed compared to the stored record (1 = changed)
				int innerPositionChanged = 0;
				int phone1Changed = 0;
				int phone2Changed = 0;
				int phone3Changed = 0;
				int phone4Changed = 0;
				int emailChanged = 0;
				int qqChanged = 0;
				int weixinChanged = 0;
				int weiboChanged = 0;
				int companyChanged = 0;
				int departChanged = 0;
				int positionChanged = 0;
				int schoolChanged = 0;
				int majorChanged = 0;
				int gradeChanged = 0;
				int classesChanged = 0;
				int remarkChanged = 0;
				int signChanged = 0;
				// Notices are built only for other members' records and only when the login has
				// notices on. The *Changed bits set here feed the cleanup below, which runs under
				// the same condition.
				if (isSupply) {
					if (loginUID != uid) {
						// getUserField matches its second argument against ufid, so this reads the
						// stored row before the overwrite further down; the comparison must come
						// first.
						cursor = getUserField(loginUID, ufid);
						try {
							// Only the first row is compared; the break at the end of the body
							// leaves the loop.
							while (cursor.moveToNext()) {
								ContentValues newUpdateValues = new ContentValues();
								ContentValues newSupplyValues = new ContentValues();

								// An empty incoming value never counts as a change, so clearing a
								// field raises no notice. Phone checks decode the stored column
								// with CodecUtils.shiftDecode before comparing.
								if (!inner_position.equals("")) {
									if (!inner_position.equals(cursor.getString(cursor
											.getColumnIndex("inner_position")))) {
										innerPositionChanged = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_innerPosition", 1);
									}
								}
								if (!phone1.equals("")) {
									if (!phone1.equals(CodecUtils.shiftDecode(cursor.getString(cursor
											.getColumnIndex("phone_1"))))) {
										phone1Changed = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_phone1", 1);
									}
								}

								String newPhone2 = cursor.getString(cursor.getColumnIndex("phone_2"));
								if (!phone2.equals("")) {
									if (!phone2.equals(CodecUtils.shiftDecode(newPhone2))) {
										phone2Changed = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_phone2", 1);
									}
								}
								if (!phone3.equals("")) {
									if (!phone3.equals(CodecUtils.shiftDecode(cursor.getString(cursor
											.getColumnIndex("phone_3"))))) {
										phone3Changed = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_phone3", 1);
									}
								}
								if (!phone4.equals("")) {
									if (!phone4.equals(CodecUtils.shiftDecode(cursor.getString(cursor
											.getColumnIndex("phone_4"))))) {
										phone4Changed = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_phone4", 1);
									}
								}
								if (!email.equals("")) {
									if (!email.equals(cursor.getString(cursor.getColumnIndex("email")))) {
										emailChanged = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_email", 1);
									}
								}
								if (!qq.equals("")) {
									if (!qq.equals(cursor.getString(cursor.getColumnIndex("qq")))) {
										qqChanged = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_qq", 1);
									}
								}
								
								if (!weixin.equals("")) {
									if (!weixin.equals(cursor.getString(cursor.getColumnIndex("weixin")))) {
										weixinChanged = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_weixin", 1);
									}
								}
								if (!weibo.equals("")) {
									if (!weibo.equals(cursor.getString(cursor.getColumnIndex("weibo")))) {
										weiboChanged = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_weibo", 1);
									}
								}
								if (!company.equals("")) {
									if (!company.equals(cursor.getString(cursor.getColumnIndex("company")))) {
										companyChanged = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_company", 1);
									}
								}
								if (!depart.equals("")) {
									if (!depart.equals(cursor.getString(cursor.getColumnIndex("depart")))) {
										departChanged = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_depart", 1);
									}
								}
								if (!position.equals("")) {
									if (!position.equals(cursor.getString(cursor.getColumnIndex("position")))) {
										positionChanged = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_position", 1);
									}
								}
								if (!school.equals("")) {
									if (!school.equals(cursor.getString(cursor.getColumnIndex("school")))) {
										schoolChanged = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_school", 1);
									}
								}
								if (!major.equals("")) {
									if (!major.equals(cursor.getString(cursor.getColumnIndex("major")))) {
										majorChanged = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_major", 1);
									}
								}
								if (!grade.equals("")) {
									if (!grade.equals(cursor.getString(cursor.getColumnIndex("grade")))) {
										gradeChanged = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_grade", 1);
									}
								}
								if (!classes.equals("")) {
									if (!classes.equals(cursor.getString(cursor.getColumnIndex("classes")))) {
										classesChanged = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_classes", 1);
									}
								}
								// remarkChanged and signChanged are set in either mode, so the
								// supply cleanup below can compare them with a notice's
								// flag_remark and flag_sign.
								if (!remark.equals("")) {
									if (!remark.equals(cursor.getString(cursor.getColumnIndex("remark")))) {
										remarkChanged = 1;
										if (AppConfig.supplyDemandEnabled) {
											supplyFlag = 1;
											newSupplyValues.put("flag_remark", 1);
										} else {
											updateFlag = 1;
											newUpdateValues.put("flag_remark", 1);
										}
									}
								}
								if (!sign.equals("")) {
									if (!sign.equals(cursor.getString(cursor.getColumnIndex("sign")))) {
										signChanged = 1;
										if (AppConfig.supplyDemandEnabled) {
											supplyFlag = 1;
											newSupplyValues.put("flag_sign", 1);
										} else {
											updateFlag = 1;
											newUpdateValues.put("flag_sign", 1);
										}
									}
								}
								
								// 对msg_userupdate表中不存在ufid及未阅读的数据进行insert，或者已存在则update
								if (updateFlag != 0) {
									newUpdateValues.put("loginUID", loginUID);
									// typeid 514 is written for changes to a stored row; newly
									// inserted members get 513 further down.
									newUpdateValues.put("typeid", 514);
									newUpdateValues.put("ufid", ufid);
									newUpdateValues.put("uid", uid);
									newUpdateValues.put("gid", gid);
									newUpdateValues.put("flag_read", 0);
									newUpdateValues.put("updatetime", updatetime);
									// An unread notice for this ufid is updated in place. Only the
									// flags put in this pass are written, so flags from earlier
									// unread changes stay 1 and build up until the notice is read.
									// Example: an unread notice with flag_email=1 plus a new
									// phone_1 change ends with both flags set.
									if (ChatDatabase.instance.hasUnreadUserUpdate(loginUID, ufid)) {
										database.update("msg_userupdate", newUpdateValues,
												"loginUID=? and ufid=? and flag_read=0",
												new String[] { String.valueOf(loginUID), String.valueOf(ufid) });
									} else {
										database.insert("msg_userupdate", null, newUpdateValues);
									}
								}
								
								// 对msg_supply_deman表中不存在ufid数据进行insert，或者已存在则update
								if (supplyFlag != 0) {
									if (AppConfig.supplyDemandEnabled) {
										newSupplyValues.put("loginUID", loginUID);
										newSupplyValues.put("ufid", ufid);
										newSupplyValues.put("uid", uid);
										newSupplyValues.put("gid", gid);
										newSupplyValues.put("flag_read", 0);
										newSupplyValues.put("updatetime", updatetime);
										// hasSupplyDemand is asked with gid, but the update that
										// follows matches every supply notice of this login and
										// ufid, in any group.
										if (ChatDatabase.instance.hasSupplyDemand(loginUID, ufid, gid)) {
											database.update("msg_supply_deman", newSupplyValues,
													"loginUID=? and ufid=?",
													new String[] { String.valueOf(loginUID), String.valueOf(ufid) });
										} else {
											database.insert("msg_supply_deman", null, newSupplyValues);
										}
									}
								}
								
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (cursor != null)
								cursor.close();
						}
					}
				}

				// The full row is overwritten only after the comparison, so the next sync compares
				// against these values.
				database.update("userfield", values, "loginUID=? and ufid=?",
						new String[] { String.valueOf(loginUID), String.valueOf(ufid) });
				// Cleanup needs a positive uid. It goes through the unread notices the same user
				// has in other groups and deletes those that describe exactly this change.
				if (uid > 0 && isSupply && loginUID != uid) {
					if (AppConfig.supplyDemandEnabled) {
						/* 补全并备注 */
						Cursor gidCursor = ChatDatabase.instance.queryUnreadSupplyDemand(loginUID, uid);
						try {
							// Each unread supply notice of this uid is checked against the
							// member's row in that notice's own gid. The gid just written is
							// skipped, because its notice was set above.
							while (gidCursor.moveToNext()) {
								int gidInt = gidCursor.getInt(gidCursor.getColumnIndex("gid"));
								if (gidInt == gid)
									continue;
								
								if (cursor != null)
									cursor.close();
								cursor = queryMember(loginUID, gidInt, uid);
								while (cursor.moveToNext()) {
									boolean remarkFlag = true;
									boolean signFlag = true;

									int remarkInt = gidCursor.getInt(gidCursor.getColumnIndex("flag_remark"));
									// A notice matches only if its flag_remark equals
									// remarkChanged and, when the flag is 1, that group's stored
									// remark equals the new remark; && binds tighter than ||.
									// Example: flag 1, remarkChanged 1 and an equal stored remark
									// keep remarkFlag true, while flag 0 with remarkChanged 1 sets
									// it false.
									if (remarkInt != remarkChanged
											|| remarkInt == 1
													&& !cursor.getString(cursor.getColumnIndex("remark")).equals(remark))
										remarkFlag = false;
									
									int signInt = gidCursor.getInt(gidCursor.getColumnIndex("flag_sign"));
									if (signInt != signChanged
											|| signInt == 1
													&& !cursor.getString(cursor.getColumnIndex("sign")).equals(sign))
										signFlag = false;

									// Both remark and sign must match before that group's notice
									// is deleted; only the first member row is examined.
									if (remarkFlag && signFlag) {
										database.delete("msg_supply_deman", "loginUID=? and uid=? and gid=?",
												new String[] { String.valueOf(loginUID), String.valueOf(uid),
														String.valueOf(gidInt) });
									}
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (cursor != null)
								cursor.close();
							if (gidCursor != null)
								gidCursor.close();
						}
					}

					/* 更新信息 */
					Cursor updateGidCursor = ChatDatabase.instance.queryUnreadUserUpdates(loginUID, uid);
					try {
						// Update notices are matched the same way over the sixteen compared fields
						// other than remark and sign. A notice whose flags and values all agree
						// with this change is deleted from the other group.
						while (updateGidCursor.moveToNext()) {
							int gidInt = updateGidCursor.getInt(updateGidCursor.getColumnIndex("gid"));
							if (gidInt != gid) {
								if (cursor != null)
									cursor.close();
								cursor = queryMember(loginUID, gidInt, uid);
								if (cursor.moveToNext()) {
									boolean innerPosition = true;
									boolean phone1Boolean = true;
									boolean phone2Boolean = true;
									boolean phone3Boolean = true;
									boolean phone4Boolean = true;
									boolean emailBoolean = true;
									boolean qqBoolean = true;
									boolean weixinBoolean = true;
									boolean weiboBoolean = true;
									boolean companyBoolean = true;
									boolean departBoolean = true;
									boolean positionBoolean = true;
									boolean schoolBoolean = true;
									boolean majorBoolean = true;
									boolean gradeBoolean = true;
									boolean classesBoolean = true;
									
									int tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_innerPosition"));
									if (tempFlag != innerPositionChanged
											|| tempFlag == 1
											&& !cursor.getString(cursor.getColumnIndex("inner_position")).equals(inner_position))
										innerPosition = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_phone1"));
									if (tempFlag != phone1Changed
											|| tempFlag == 1
											&& !CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_1"))).equals(phone1))
										phone1Boolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_phone2"));
									if (tempFlag != phone2Changed
											|| tempFlag == 1
											&& !CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_2"))).equals(phone2))
										phone2Boolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_phone3"));
									if (tempFlag != phone3Changed
											|| tempFlag == 1
											&& !CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_3"))).equals(phone3))
										phone3Boolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_phone4"));
									if (tempFlag != phone4Changed
											|| tempFlag == 1
											&& !CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_4"))).equals(phone4))
										phone4Boolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_email"));
									if (tempFlag != emailChanged
											|| tempFlag == 1
											&& !cursor.getString(cursor.getColumnIndex("email")).equals(email))
										emailBoolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_qq"));
									if (tempFlag != qqChanged
											|| tempFlag == 1
											&& !cursor.getString(cursor.getColumnIndex("qq")).equals(qq))
										qqBoolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_weixin"));
									if (tempFlag != weixinChanged
											|| tempFlag == 1
											&& !cursor.getString(cursor.getColumnIndex("weixin")).equals(weixin))
										weixinBoolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_weibo"));
									if (tempFlag != weiboChanged
											|| tempFlag == 1
											&& !cursor.getString(cursor.getColumnIndex("weibo")).equals(weibo))
										weiboBoolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_company"));
									if (tempFlag != companyChanged
											|| tempFlag == 1
											&& !cursor.getString(cursor.getColumnIndex("company")).equals(company))
										companyBoolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_depart"));
									if (tempFlag != departChanged
											|| tempFlag == 1
											&& !cursor.getString(cursor.getColumnIndex("depart")).equals(depart))
										departBoolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_position"));
									if (tempFlag != positionChanged
											|| tempFlag == 1
											&& !cursor.getString(cursor.getColumnIndex("position")).equals(position))
										positionBoolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_school"));
									if (tempFlag != schoolChanged
											|| tempFlag == 1
											&& !cursor.getString(cursor.getColumnIndex("school")).equals(school))
										schoolBoolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_major"));
									if (tempFlag != majorChanged
											|| tempFlag == 1
											&& !cursor.getString(cursor.getColumnIndex("major")).equals(major))
										majorBoolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_grade"));
									if (tempFlag != gradeChanged
											|| tempFlag == 1
											&& !cursor.getString(cursor.getColumnIndex("grade")).equals(grade))
										gradeBoolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_classes"));
									if (tempFlag != classesChanged
											|| tempFlag == 1
											&& !cursor.getString(cursor.getColumnIndex("classes")).equals(classes))
										classesBoolean = false;

									if (innerPosition && phone1Boolean && phone2Boolean && phone3Boolean
											&& phone4Boolean && emailBoolean && qqBoolean && weixinBoolean
											&& weiboBoolean && companyBoolean && departBoolean && positionBoolean
											&& schoolBoolean && majorBoolean && gradeBoolean && classesBoolean) {
										database.delete("msg_userupdate", "loginUID=? and uid=? and gid=?",
												new String[] { String.valueOf(loginUID), String.valueOf(uid),
														String.valueOf(gidInt) });
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (cursor != null)
							cursor.close();
						if (updateGidCursor != null)
							updateGidCursor.close();
					}
				}
			} else {
				// A member not stored yet is inserted with all its values.
				database.insert("userfield", null, values);
				// New members raise a notice only when notify, the notice setting and a foreign
				// uid all hold. Every non-empty field gets its flag set, because the whole profile
				// is new to this login.
				if (isSupply && notify && loginUID != uid) {
					ContentValues newUpdateValues = new ContentValues();
					ContentValues newSupplyValues = new ContentValues();
					newUpdateValues.put("loginUID", loginUID);
					newUpdateValues.put("typeid", 513);
					newUpdateValues.put("ufid", ufid);
					newUpdateValues.put("uid", uid);
					newUpdateValues.put("gid", gid);
					newUpdateValues.put("flag_read", 0);
					// New-member notices take the batch's updateTime argument, not the record's
					// update_time.
					newUpdateValues.put("updatetime", updateTime);

					newSupplyValues.put("loginUID", loginUID);
					newSupplyValues.put("ufid", ufid);
					newSupplyValues.put("uid", uid);
					newSupplyValues.put("gid", gid);
					newSupplyValues.put("flag_read", 0);
					newSupplyValues.put("updatetime", updateTime);
					
					if (!inner_position.equals("")) {
						newUpdateValues.put("flag_innerPosition", 1);
					}
					if (!phone1.equals("")) {
						newUpdateValues.put("flag_phone1", 1);
					}
					if (!phone2.equals("")) {
						newUpdateValues.put("flag_phone2", 1);
					}
					if (!phone3.equals("")) {
						newUpdateValues.put("flag_phone3", 1);
					}
					if (!phone4.equals("")) {
						newUpdateValues.put("flag_phone4", 1);
					}
					if (!email.equals("")) {
						newUpdateValues.put("flag_email", 1);
					}
					if (!qq.equals("")) {
						newUpdateValues.put("flag_qq", 1);
					}
					if (!weixin.equals("")) {
						newUpdateValues.put("flag_weixin", 1);
					}
					if (!weibo.equals("")) {
						newUpdateValues.put("flag_weibo", 1);
					}
					if (!company.equals("")) {
						newUpdateValues.put("flag_company", 1);
					}
					if (!depart.equals("")) {
						newUpdateValues.put("flag_depart", 1);
					}
					if (!position.equals("")) {
						newUpdateValues.put("flag_position", 1);
					}
					if (!school.equals("")) {
						newUpdateValues.put("flag_school", 1);
					}
					if (!major.equals("")) {
						newUpdateValues.put("flag_major", 1);
					}
					if (!grade.equals("")) {
						newUpdateValues.put("flag_grade", 1);
					}
					if (!classes.equals("")) {
						newUpdateValues.put("flag_classes", 1);
					}
					// Remark and sign go into a supply notice only with supply-demand enabled, and
					// that notice is inserted even when both are empty. With it disabled, remark
					// and sign set no flag on the update notice either.
					if (AppConfig.supplyDemandEnabled) {
						if (!remark.equals("")) {
							newSupplyValues.put("flag_remark", 1);
						}
						if (!sign.equals("")) {
							newSupplyValues.put("flag_sign", 1);
						}
						database.insert("msg_supply_deman", null, newSupplyValues);
					}
					// The update notice is inserted even when no flag was set, for example when
					// every compared field is empty.
					database.insert("msg_userupdate", null, newUpdateValues);
				}
			}
		}
		// Both calls run once per batch, after every record, including batches whose records were
		// all skipped.
		ChatDatabase.instance.refreshBirthdayInfo(loginUID);
		ChatDatabase.instance.pruneUserUpdates(loginUID);
	}
	
	/**
	 * Applies one server record to the stored row of its ufid when the login is in the record's
	 * group and the group has data. The record's uid is not read and the uid column stays as it
	 * is. Changes are compared with the stored row, but an update notice is only written over an
	 * existing unread one, never inserted. There is no quit, error or insert handling, and neither
	 * the notice setting nor the owner of the record is checked.
	 */
	public final void updateUserField(final int loginUID, JSONObject jsonObject) throws JSONException {
		ContentValues values = new ContentValues();
		int ufid = jsonObject.getInt("ufid");
		int gid = jsonObject.getInt("gid");

		if (isInGroup(database, loginUID, gid)
				&& ChatDatabase.instance.hasData(loginUID, gid)) {
			String name = jsonObject.getString("name");
			String innerPosition = jsonObject.getString("inner_position");
			String phone1 = jsonObject.getString("phone_1");
			String phone2 = jsonObject.getString("phone_2");
			String phone3 = jsonObject.getString("phone_3");
			String phone4 = jsonObject.getString("phone_4");
			String email = jsonObject.getString("email");
			String qq = jsonObject.getString("qq");
			String weixin = jsonObject.getString("weixin");
			String weibo = jsonObject.getString("weibo");
			String company = jsonObject.getString("company");
			String depart = jsonObject.getString("depart");
			String position = jsonObject.getString("position");
			String school = jsonObject.getString("school");
			String major = jsonObject.getString("major");
			String grade = jsonObject.getString("grade");
			String classes = jsonObject.getString("classes");
			String avatar = jsonObject.getString("avatar");
			String birthday = jsonObject.getString("birthday");
			String remark = jsonObject.getString("remark");
			String sign = jsonObject.getString("sign");
			Long updateTime = jsonObject.getLong("update_time");

			values.put("ufid", ufid);
			values.put("gid", gid);
			values.put("loginUID", loginUID);
			values.put("name", name);
			values.put("avatar", avatar);
			values.put("gender", jsonObject.getString("gender"));
			values.put("inner_position", innerPosition);
			values.put("sign", jsonObject.getString("sign"));
			values.put("phone_1", CodecUtils.shiftEncode(phone1));
			values.put("phone_2", CodecUtils.shiftEncode(phone2));
			values.put("phone_3", CodecUtils.shiftEncode(phone3));
			values.put("phone_4", CodecUtils.shiftEncode(phone4));
			values.put("email", email);
			values.put("qq", qq);
			values.put("weibo", weibo);
			values.put("weixin", weixin);
			values.put("company", company);
			values.put("depart", depart);
			values.put("position", position);
			values.put("address", jsonObject.getString("address"));
			values.put("school", school);
			values.put("major", major);
			values.put("grade", grade);
			values.put("classes", classes);
			values.put("student_id", jsonObject.getString("student_id"));
			values.put("province", jsonObject.getInt("province"));
			values.put("city", jsonObject.getInt("city"));
			values.put("province_n", jsonObject.getInt("province_n"));
			values.put("city_n", jsonObject.getInt("city_n"));
			values.put("birthday", birthday);
			values.put("authority", jsonObject.getInt("authority"));
			values.put("inner_order", jsonObject.getDouble("inner_order"));
			// the birthday is moved to a fixed year so that only month and day count
			birthday = "2011" + birthday.substring(4, 10);
			values.put("birthday_time", AppHelper.parseTimestamp(birthday, "yyyy-MM-dd"));
			values.put("join_time", jsonObject.getString("join_time"));
			values.put("home", jsonObject.getString("home"));
			values.put("remark", jsonObject.getString("remark"));

			String firstPinyin = "";
			String pinyin = "";
			// Same pinyin keys as in the batch methods: at most four characters, initials in
			// pinyinallfirst, and each result without its last character in pinyin.
			for (int i = 0; i < name.length() && i < 4; i++) {
				String npy = PinyinUtils.toPinyin(name.charAt(i));
				firstPinyin += npy.charAt(0);
				pinyin += npy.substring(0, npy.length() - 1);
				String pinyinN = "pinyin" + (i + 1);
				values.put(pinyinN, npy);
			}

			values.put("pinyinallfirst", firstPinyin);
			values.put("pinyin", pinyin);

			// Read before the final update so comparisons see the previous values. With no stored
			// row no notice is built, and the final update changes nothing.
			Cursor cursor = this.getUserField(loginUID, ufid);

			if (cursor.moveToNext()) {
				ContentValues insertValues = new ContentValues();
				ContentValues v = new ContentValues();
				
				boolean detailUpdate = false;
				boolean supplyUpdate = false;

				if (!"".equals(innerPosition)
						&& !innerPosition.equals(cursor
								.getString(cursor
										.getColumnIndex("inner_position")))) {
					insertValues.put("flag_innerPosition", 1);
					detailUpdate = true;
				}

				if (!"".equals(phone1)
						&& !phone1.equals(CodecUtils.shiftDecode(cursor
								.getString(cursor.getColumnIndex("phone_1"))))) {
					insertValues.put("flag_phone1", 1);
					detailUpdate = true;
				}

				if (!"".equals(phone2)
						&& !phone2.equals(CodecUtils.shiftDecode(cursor
								.getString(cursor.getColumnIndex("phone_2"))))) {
					insertValues.put("flag_phone2", 1);
					detailUpdate = true;
				}

				if (!"".equals(phone3)
						&& !phone3.equals(CodecUtils.shiftDecode(cursor
								.getString(cursor.getColumnIndex("phone_3"))))) {
					insertValues.put("flag_phone3", 1);
					detailUpdate = true;
				}

				if (!"".equals(phone4)
						&& !phone4.equals(CodecUtils.shiftDecode(cursor
								.getString(cursor.getColumnIndex("phone_4"))))) {
					insertValues.put("flag_phone4", 1);
					detailUpdate = true;
				}

				if (!"".equals(email)
						&& !email
								.equals(cursor.getString(cursor
										.getColumnIndex("email")))) {
					insertValues.put("flag_email", 1);
					detailUpdate = true;
				}

				if (!"".equals(qq)
						&& !qq.equals(cursor.getString(cursor
								.getColumnIndex("qq")))) {
					insertValues.put("flag_qq", 1);
					detailUpdate = true;
				}

				if (!"".equals(weixin)
						&& !weixin.equals(cursor.getString(cursor
								.getColumnIndex("weixin")))) {
					insertValues.put("flag_weixin", 1);
					detailUpdate = true;
				}

				if (!"".equals(weibo)
						&& !weibo.equals(cursor.getString(cursor
								.getColumnIndex("weibo")))) {
					insertValues.put("flag_weibo", 1);
					detailUpdate = true;
				}

				if (!"".equals(company)
						&& !company.equals(cursor.getString(cursor
								.getColumnIndex("company")))) {
					insertValues.put("flag_company", 1);
					detailUpdate = true;
				}

				if (!"".equals(depart)
						&& !depart.equals(cursor.getString(cursor
								.getColumnIndex("depart")))) {
					insertValues.put("flag_depart", 1);
					detailUpdate = true;
				}

				if (!"".equals(position)
						&& !position.equals(cursor.getString(cursor
								.getColumnIndex("position")))) {
					insertValues.put("flag_position", 1);
					detailUpdate = true;
				}

				if (!"".equals(school)
						&& !school.equals(cursor.getString(cursor
								.getColumnIndex("school")))) {
					insertValues.put("flag_school", 1);
					detailUpdate = true;
				}

				if (!"".equals(major)
						&& !major.equals(cursor.getString(cursor
								.getColumnIndex("major")))) {
					insertValues.put("flag_major", 1);
					detailUpdate = true;
				}

				if (!"".equals(grade)
						&& !grade.equals(cursor.getString(cursor
								.getColumnIndex("grade")))) {
					insertValues.put("flag_grade", 1);
					detailUpdate = true;
				}

				if (!"".equals(classes)
						&& !classes.equals(cursor.getString(cursor
								.getColumnIndex("classes")))) {
					insertValues.put("flag_classes", 1);
					detailUpdate = true;
				}

				if (!"".equals(remark)
						&& !remark.equals(cursor.getString(cursor
								.getColumnIndex("remark")))) {
					// With supply-demand enabled, remark and sign changes go to msg_supply_deman instead of
					// msg_userupdate.
					if (AppConfig.supplyDemandEnabled) {
						v.put("flag_remark", 1);
						supplyUpdate = true;
					} else {
						insertValues.put("flag_remark", 1);
						detailUpdate = true;
					}
				}

				// With supply-demand disabled, a sign change puts flag_sign but leaves
				// detailUpdate false, so that flag reaches msg_userupdate only when another field
				// changed too.
				if (!"".equals(sign)
						&& !sign.equals(cursor.getString(cursor
								.getColumnIndex("sign")))) {
					if (AppConfig.supplyDemandEnabled) {
						v.put("flag_sign", 1);
						supplyUpdate = true;
					} else {
						insertValues.put("flag_sign", 1);
					}
				}

				if (detailUpdate) {
					insertValues.put("loginUID", loginUID);
					insertValues.put("typeid", 514);
					insertValues.put("ufid", ufid);
					insertValues.put("gid", gid);
					insertValues.put("flag_read", 0);
					insertValues.put("updatetime", updateTime);

					// Matches only unread notices of this login and ufid; when none exists,
					// nothing is written.
					database.update("msg_userupdate", insertValues,
							"loginUID=? and ufid=? and flag_read=0",
							new String[] { loginUID + "", ufid + "" });
				}

				if (supplyUpdate) {
					v.put("loginUID", loginUID);
					v.put("ufid", ufid);
					v.put("gid", gid);
					v.put("flag_read", 0);
					v.put("updatetime", updateTime);
					if (ChatDatabase.instance.hasSupplyDemand(loginUID, ufid, gid)) {
						database.update("msg_supply_deman", v,
								"loginUID=? and ufid=?", new String[] {
										loginUID + "", ufid + "" });
					} else {
						database.insert("msg_supply_deman", null, v);
					}
				}
			}
			cursor.close();

			// The row is overwritten only after the notice step, which needs the old values.
			database.update("userfield", values, "loginUID=? and ufid=?",
					new String[] { loginUID + "", ufid + "" });
		}

	}
	
	/**
	 * For each record, whichever of phone_1 to phone_4 and avatar are present are written to every
	 * userfield row with that ufid, under any login and group. A record that fails to parse is
	 * printed and skipped, and the loop continues with the next one.
	 */
	public final void updateUserPhones(final JSONArray jsonArray) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String ufid = String.valueOf(jsonObject.getInt("ufid"));
				if (jsonObject.has("phone_1")) {
					values.put("phone_1",
							CodecUtils.shiftEncode(jsonObject.getString("phone_1")));
				}
				if (jsonObject.has("phone_2")) {
					values.put("phone_2",
							CodecUtils.shiftEncode(jsonObject.getString("phone_2")));
				}
				if (jsonObject.has("phone_3")) {
					values.put("phone_3",
							CodecUtils.shiftEncode(jsonObject.getString("phone_3")));
				}
				if (jsonObject.has("phone_4")) {
					values.put("phone_4",
							CodecUtils.shiftEncode(jsonObject.getString("phone_4")));
				}
				if (jsonObject.has("avatar")) {
					values.put("avatar", jsonObject.getString("avatar"));
				}
				database.update("userfield", values, "ufid=?",
						new String[] { ufid });
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * loginUID is matched against the uid column, so this returns the ufid of the login user's own
	 * row in gid, or 0 when there is none or reading fails. There is no loginUID filter, so a row
	 * stored under another login can match as well.
	 */
	public final int getUfid(int loginUID, int gid) {
		int ufid = 0;
		Cursor cursor = database.query("userfield", userFieldColumns, "uid=? and gid=?",
				new String[] { loginUID + "", gid + "" }, null, null, null);
		try {
			if (cursor.moveToNext()) {
				ufid = cursor.getInt(cursor.getColumnIndex("ufid"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ufid;
	}

	/**
	 * Returns the uid of every row in the group under any login; duplicates are not removed.
	 */
	public final Cursor queryUidsByGid(int gid) {
		return database.query("userfield", new String[] { "uid" }, "gid=?",
				new String[] { gid + "" }, null, null, null);
	}

	/**
	 * Applies the same city-0 rule as queryByLocation, but to pg_field and without a group filter.
	 */
	public final Cursor queryPgFieldsByArea(int loginUID, int province,
			int city) {
		if (city != 0) {
			return database
					.query("pg_field",
							new String[] { "pgfid", "pgid", "name", "phone",
									"province", "city", "groupby" },
							"loginUID=" + loginUID + " and province=? and city=? ",
							new String[] { province + "", city + "" }, null,
							null, "province asc, city asc");
		} else {
			return database.query(
					"pg_field",
					new String[] { "pgfid", "pgid", "name", "phone", "province",
							"city", "groupby" },
					"loginUID=" + loginUID + " and province=? ",
					new String[] { province + "" }, null, null,
					"province asc, city asc");
		}
	}

	/**
	 * Searches every group of the login except exceptGid; city 0 again matches the whole province.
	 */
	public final Cursor queryUserfieldsByArea(int loginUID, int province,
			int city, int exceptGid) {
		if (city != 0) {
			return database
					.query("userfield",
							provinceColumns,
							"loginUID=" + loginUID + " and province=? and city=? and gid!="
									+ exceptGid,
							new String[] { province + "", city + "" }, null,
							null, "province asc, city asc");
		} else {
			return database
					.query("userfield",
							provinceColumns,
							"loginUID=" + loginUID + " and province=? and gid!="
									+ exceptGid, new String[] { province + "" },
							null, null, "province asc, city asc");
		}
	}

	/**
	 * column goes into both the selection and the order clause. The empty string is bound, so rows
	 * with an empty or NULL value in column are left out.
	 */
	public final Cursor queryUserfieldsByColumn(int loginUID, int groupid,
			String column) {
		return database.query("userfield", queryColumns,
				"loginUID=? and gid=? and " + column + "!=?", new String[] {
						loginUID + "", groupid + "", "" }, null, null,
				column
						+ " asc, pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

	/**
	 * Returns the two named columns for this ufid, and only when the row's uid is positive.
	 */
	public final Cursor queryColumnsByUfid(int loginUID, int ufid,
			String column1, String column2) {
		return database.query("userfield", new String[] { column1, column2 },
				"loginUID=? and ufid=? and uid>0", new String[] {
						loginUID + "", ufid + "" }, null, null, null);
	}

	/**
	 * Like searchByPhone, but it searches every group except groupid and returns searchColumns.
	 */
	public final Cursor searchByPhone2(int loginUID, String text, int groupid) {
		return database
				.query("userfield",
						searchColumns,
						"loginUid="
								+ loginUID
								+ " and gid!="
								+ groupid
								+ " and (phone_1 like ? or phone_2 like ? or phone_3 like ? or phone_4 like ?)",
						new String[] { "%" + text + "%", "%" + text + "%",
								"%" + text + "%", "%" + text + "%" }, null, null,
						"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

	/**
	 * Contains-match on column in every group except groupid; column is concatenated and must be a
	 * column name.
	 */
	public final Cursor searchByColumn(int loginUID, String column,
			String text, int groupid) {
		return database
				.query("userfield",
						searchColumns,
						"loginUID=" + loginUID + " and " + column + " like ? and gid!="
								+ groupid, new String[] { "%" + text + "%" },
						null, null,
						"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

	/**
	 * Sets the avatar on every row whose uid is loginUID, under any login and group, so each
	 * stored copy of the user's own entry gets the new avatar.
	 */
	public final void updateAvatar(int loginUID, String avatar) {
		ContentValues values = new ContentValues();
		values.put("avatar", avatar);
		database.update("userfield", values, "uid=?",
				new String[] { loginUID + "" });
	}
	
	/**
	 * A record with quit=1 or an error key removes the member and its pending update messages.
	 * msg_supply_deman is only cleared with supply-demand enabled because only that mode writes to it.
	 */
	public final void syncUserFields(final int loginUID, final JSONArray jsonArray, boolean checkProfile, long updateTime)
			throws JSONException {
		// Read once per batch; it controls all supply-notice work below.
		boolean allowDetail = ChatDatabase.instance.hasUserUpdateFlag(loginUID);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			ContentValues values = new ContentValues();

			int ufid = jsonObject.getInt("ufid");
			if (jsonObject.has("quit") && jsonObject.getInt("quit") == 1) {
				database.delete("userfield", "loginUID=? and ufid=?",
						new String[] { loginUID + "", ufid + "" });
				database.delete("msg_userupdate", "loginUID=" + loginUID + " and ufid=" + ufid, null);
				if (AppConfig.supplyDemandEnabled) {
					database.delete("msg_supply_deman", "loginUID=" + loginUID + " and ufid=" + ufid, null);
				}
				continue;
			} else if (jsonObject.has("error")) {
				database.delete("userfield", "loginUID=? and ufid=?",
						new String[] { loginUID + "", ufid + "" });
				database.delete("msg_userupdate", "loginUID=" + loginUID + " and ufid=" + ufid, null);
				if (AppConfig.supplyDemandEnabled) {
					database.delete("msg_supply_deman", "loginUID=" + loginUID + " and ufid=" + ufid, null);
				}
				continue;
			}

			int uid = jsonObject.getInt("uid");
			int gid = jsonObject.getInt("gid");

			if (!isInGroup(database, loginUID, gid) || !ChatDatabase.instance.hasData(loginUID, gid)) {
				continue;
			}

			String name = jsonObject.getString("name");
			String innerPosition = jsonObject.getString("inner_position");
			String phone1 = jsonObject.getString("phone_1");
			String phone2 = jsonObject.getString("phone_2");
			String phone3 = jsonObject.getString("phone_3");
			String phone4 = jsonObject.getString("phone_4");
			String email = jsonObject.getString("email");
			String qq = jsonObject.getString("qq");
			String weixin = jsonObject.getString("weixin");
			String weibo = jsonObject.getString("weibo");
			String company = jsonObject.getString("company");
			String depart = jsonObject.getString("depart");
			String position = jsonObject.getString("position");
			String school = jsonObject.getString("school");
			String major = jsonObject.getString("major");
			String grade = jsonObject.getString("grade");
			String classes = jsonObject.getString("classes");
			String avatar = jsonObject.getString("avatar");
			String birthday = jsonObject.getString("birthday");
			String remark = jsonObject.getString("remark");
			String sign = jsonObject.getString("sign");
			Long updateTime2 = jsonObject.getLong("update_time");

			values.put("ufid", ufid);
			values.put("uid", uid);
			values.put("gid", gid);
			values.put("loginUID", loginUID);
			values.put("name", name);
			values.put("avatar", avatar);
			values.put("gender", jsonObject.getString("gender"));
			values.put("inner_position", innerPosition);
			values.put("sign", jsonObject.getString("sign"));
			values.put("phone_1", CodecUtils.shiftEncode(phone1));
			values.put("phone_2", CodecUtils.shiftEncode(phone2));
			values.put("phone_3", CodecUtils.shiftEncode(phone3));
			values.put("phone_4", CodecUtils.shiftEncode(phone4));
			values.put("email", email);
			values.put("qq", qq);
			values.put("weibo", weibo);
			values.put("weixin", weixin);
			values.put("company", company);
			values.put("depart", depart);
			values.put("position", position);
			values.put("address", jsonObject.getString("address"));
			values.put("school", school);
			values.put("major", major);
			values.put("grade", grade);
			values.put("classes", classes);
			values.put("student_id", jsonObject.getString("student_id"));
			values.put("province", jsonObject.getInt("province"));
			values.put("city", jsonObject.getInt("city"));
			values.put("province_n", jsonObject.getInt("province_n"));
			values.put("city_n", jsonObject.getInt("city_n"));
			values.put("birthday", birthday);
			// the birthday is moved to a fixed year so that only month and day count
			birthday = "2011" + birthday.substring(4, 10);
			values.put("birthday_time", AppHelper.parseTimestamp(birthday, "yyyy-MM-dd"));
			values.put("join_time", jsonObject.getString("join_time"));
			values.put("home", jsonObject.getString("home"));
			values.put("remark", jsonObject.getString("remark"));
			values.put("authority", jsonObject.getInt("authority"));
			values.put("inner_order", jsonObject.getDouble("inner_order"));

			String firstPinyin = "";
			String pinyin = "";
			for (int j = 0; j < name.length() && j < 4; j++) {
				String npy = PinyinUtils.toPinyin(name.charAt(j));
				firstPinyin += npy.charAt(0);
				pinyin += npy.substring(0, npy.length() - 1);
				String pinyinN = "pinyin" + (j + 1);
				values.put(pinyinN, npy);
			}

			values.put("pinyinallfirst", firstPinyin);
			values.put("pinyin", pinyin);

			// A member not yet stored is skipped, so this method never inserts rows.
			if (!ChatDatabase.instance.hasUserField(loginUID, ufid)) {
				continue;
			}

			// Only supply notices are built here. msg_userupdate is touched only by the quit and
			// error removals, and notices in other groups are not cleaned up.
			if (allowDetail) {
				Cursor cursor = this.getUserField(loginUID, ufid);
				try {
					if (cursor.moveToNext()) {
						ContentValues v = new ContentValues();
						// checkProfile seeds supplyUpdate, so when it is true a supply notice is
						// written even when remark and sign are unchanged, with neither flag put.
						boolean supplyUpdate = checkProfile;
						if (!"".equals(remark)
								&& !remark.equals(cursor.getString(cursor.getColumnIndex("remark")))) {
							v.put("flag_remark", 1);
							supplyUpdate = true;
						}
						if (!"".equals(sign)
								&& !sign.equals(cursor.getString(cursor.getColumnIndex("sign")))) {
							v.put("flag_sign", 1);
							supplyUpdate = true;
						}
						// v is filled whatever supplyDemandEnabled is, but it is only written when
						// supplyDemandEnabled is set.
						if (AppConfig.supplyDemandEnabled && supplyUpdate) {
							v.put("loginUID", loginUID);
							v.put("ufid", ufid);
							v.put("uid", uid);
							v.put("gid", gid);
							v.put("flag_read", 0);
							// The notice's updatetime comes from the updateTime argument, not from
							// the record's update_time read above.
							v.put("updatetime", updateTime);
							if (ChatDatabase.instance.hasSupplyDemand(loginUID, ufid, gid)) {
								database.update("msg_supply_deman", v, "loginUID=? and ufid=?", new String[]{loginUID + "", ufid + ""});
							} else {
								database.insert("msg_supply_deman", null, v);
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			// The stored row is overwritten only after the notice step, which compares against the
			// old values.
			database.update("userfield", values, "loginUID=? and ufid=?",
					new String[] { loginUID + "", ufid + "" });
		}

	}


    /**
     * Applies one server record for a user field. The possible outcomes are removal (quit or
     * error), insert, or update. When the login user has member-update notices on and the record is
     * someone else's, an update also produces change notices and clears matching notices from that user's other
     * groups.
     */
    public final void updateUserField2(int loginUID, JSONObject jsonObject) throws JSONException {
        // isAdmin holds the notice setting returned by hasUserUpdateFlag, not a flag_admin value.
        // The *_changed ints below record which fields this record changed and feed the cleanup of
        // other groups' notices.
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
        // The member-update notice setting is checked once for loginUID. Together with
        // loginUID != uid, it decides whether change notices are built and cleaned up.
        if (ChatDatabase.instance.hasUserUpdateFlag(loginUID)) {
            isAdmin = true;
        } else {
            isAdmin = false;
        }
        // cv collects the full row; values and cv2 are built per comparison for the update and
        // supply notices.
        ContentValues cv = new ContentValues();
        int ufid = jsonObject.getInt("ufid");
        // quit=1 goes to the removal branch at the end. Otherwise an error key removes the row the
        // same way, and only records without it are read as data.
        if (!jsonObject.has("quit") || jsonObject.getInt("quit") != 1) {
            if (jsonObject.has("error")) {
                this.database.delete("userfield", "loginUID=? and ufid=?", new String[]{new StringBuilder(String.valueOf(loginUID)).toString(), new StringBuilder(String.valueOf(ufid)).toString()});
                this.database.delete("msg_userupdate", "loginUID=" + loginUID + " and ufid=" + ufid, null);
                if (AppConfig.supplyDemandEnabled) {
                    this.database.delete("msg_supply_deman", "loginUID=" + loginUID + " and ufid=" + ufid, null);
                }
            } else {
                uid = jsonObject.getInt("uid");
                int gid = jsonObject.getInt("gid");
                // A record for a group the login user is not in, or whose member data is not
                // loaded yet, is dropped without any write. The caches are still refreshed.
                if (isInGroup(this.database, loginUID, gid)) {
                    if (ChatDatabase.instance.hasData(loginUID, gid)) {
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
                        // The record needs a birthday of at least ten characters. A shorter one
                        // throws StringIndexOutOfBoundsException and ends the call before any
                        // write and before the refresh calls.
                        cv.put("birthday_time", Long.valueOf(AppHelper.parseTimestamp("2011" + birthday.substring(4, 10), "yyyy-MM-dd")));
                        cv.put("join_time", jsonObject.getString("join_time"));
                        cv.put("home", jsonObject.getString("home"));
                        cv.put("remark", jsonObject.getString("remark"));
                        cv.put("authority", Integer.valueOf(jsonObject.getInt("authority")));
                        cv.put("inner_order", Double.valueOf(jsonObject.getDouble("inner_order")));
                        // Pinyin of the first four characters of the name
                        for (int i = 0; i < name.length() && i < 4; i++) {
                            String pinyin = PinyinUtils.toPinyin(name.charAt(i));
                            pinyinallfirst = new StringBuilder(String.valueOf(pinyinallfirst)).append(pinyin.charAt(0)).toString();
                            firstpinyin = new StringBuilder(String.valueOf(firstpinyin)).append(pinyin.substring(0, pinyin.length() - 1)).toString();
                            cv.put("pinyin" + (i + 1), pinyin);
                        }
                        cv.put("pinyinallfirst", pinyinallfirst);
                        cv.put("pinyin", firstpinyin);
                        // A stored row goes through compare, overwrite and cleanup. A new member
                        // is simply inserted, without the notice that saveUserFields can raise.
                        if (ChatDatabase.instance.hasUserField(loginUID, ufid)) {
                            Cursor c;
                            // The change bits are reset on each call and stay 0 when no comparison
                            // runs, which is also exactly when the cleanup below is skipped.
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
                                c = getUserField(loginUID, ufid);
                                try {
                                    // Only the first stored row is compared; an empty cursor
                                    // builds no notice.
                                    if (c.moveToNext()) {
                                        values = new ContentValues();
                                        ContentValues cv2 = new ContentValues();
                                        int updated = 0;
                                        int supplyUpdated = 0;
                                        // Each check requires a non-empty incoming value that
                                        // differs from the stored one; the phone checks decode the
                                        // stored column first.
                                        if (!(inner_position.equals("") || inner_position.equals(c.getString(c.getColumnIndex("inner_position"))))) {
                                            inner_position_changed = 1;
                                            values.put("flag_innerPosition", Integer.valueOf(1));
                                            updated = 1;
                                        }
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
                                            // An unread notice is updated in place, keeping flags
                                            // already set, and otherwise a new notice is inserted.
                                            if (ChatDatabase.instance.hasUnreadUserUpdate(loginUID, ufid)) {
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
                                            if (ChatDatabase.instance.hasSupplyDemand(loginUID, ufid, gid)) {
                                                this.database.update("msg_supply_deman", cv2, "loginUID=? and ufid=?", new String[]{new StringBuilder(String.valueOf(loginUID)).toString(), new StringBuilder(String.valueOf(ufid)).toString()});
                                            } else {
                                                this.database.insert("msg_supply_deman", null, cv2);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (c != null) {
                                        c.close();
                                    }
                                }
                            }
                            // The overwrite comes after the notice step and before the cleanup,
                            // which reads the rows of other groups, not this one.
                            this.database.update("userfield", cv, "loginUID=? and ufid=?", new String[]{new StringBuilder(String.valueOf(loginUID)).toString(), new StringBuilder(String.valueOf(ufid)).toString()});
                            // Drop notices of the same user in other groups that carry the same changes
                            if (uid > 0 && isAdmin && loginUID != uid) {
                                if (AppConfig.supplyDemandEnabled) {
                                    // Each unread supply notice of this uid in another gid is
                                    // compared with that group's stored row. The notice is deleted
                                    // when its flag_remark and flag_sign equal this call's change
                                    // bits and, for flags set to 1, the stored text equals the new
                                    // text.
                                    Cursor allUserFields = ChatDatabase.instance.queryUnreadSupplyDemand(loginUID, uid);
                                    Cursor userField = null;
                                    try {
                                        if (allUserFields.moveToNext()) {
                                            do {
                                                int copy_gid = allUserFields.getInt(allUserFields.getColumnIndex("gid"));
                                                if (copy_gid != gid) {
                                                    if (userField != null) {
                                                        userField.close();
                                                    }
                                                    // The previous member cursor is closed before a new
                                                    // one is opened; the finally block closes the last
                                                    // one.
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
                                // Update notices are matched the same way over the sixteen fields
                                // other than remark and sign. Example: a notice in group 3 with
                                // only flag_phone1=1 is deleted when this call changed only
                                // phone_1 and group 3 already stores the same number.
                                Cursor copy_records = ChatDatabase.instance.queryUnreadUserUpdates(loginUID, uid);
                                Cursor user_field = null;
                                try {
                                    if (copy_records.moveToNext()) {
                                        do {
                                            int copy_gid2 = copy_records.getInt(copy_records.getColumnIndex("gid"));
                                            if (copy_gid2 != gid) {
                                                if (user_field != null) {
                                                    user_field.close();
                                                }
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
                            // The new member row is inserted; no notice is written for it.
                            this.database.insert("userfield", null, cv);
                        }
                    }
                }
            }
        } else {
            // quit=1 removes the member row and its update notices, plus supply notices when that
            // mode is on.
            this.database.delete("userfield", "loginUID=? and ufid=?", new String[]{new StringBuilder(String.valueOf(loginUID)).toString(), new StringBuilder(String.valueOf(ufid)).toString()});
            this.database.delete("msg_userupdate", "loginUID=" + loginUID + " and ufid=" + ufid, null);
            if (AppConfig.supplyDemandEnabled) {
                this.database.delete("msg_supply_deman", "loginUID=" + loginUID + " and ufid=" + ufid, null);
            }
        }
        // Reached after every outcome that does not throw, including records dropped by the
        // membership checks.
        ChatDatabase.instance.refreshBirthdayInfo(loginUID);
        ChatDatabase.instance.pruneUserUpdates(loginUID);
    }

/**
 * 用户资料数据操作类
 */

	/**
	 * 单列查询头像
	 */
	public final Cursor queryAvatar(int uid) {
		// Matches uid across all logins and groups, so one avatar row is returned for each stored
		// copy of that user.
		return database.query("userfield", new String[] { "avatar" }, "uid=?",
				new String[] { uid + "" }, null, null, null);
	}

	/**
	 * flag_admin!=1 also leaves out rows whose flag_admin is NULL, because a comparison with NULL
	 * is never true in SQL.
	 */
	public final Cursor queryGroupMembers(int loginUid, int gid) {
		return database
				.query("userfield", listColumns,
						"loginUID=? and gid=? and flag_admin!=1",
						new String[] { loginUid + "", gid + "" }, null, null,
						"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

	/**
	 * 查询一个用户的所有信息
	 */
	public final Cursor queryMember(int loginUid, int gid, int memberUid) {
		// Returns every column of one member in one group; the cleanup steps of the sync methods
		// read the compared fields of other groups from it.
		return database.query("userfield", allColumns,
				"loginUID=? and uid=? and gid=?", new String[] {
						loginUid + "", memberUid + "", gid + "" }, null, null,
				null);
	}

	// 查询字段内容为空的数据
	public final Cursor queryByField(int loginUid, int gid, String field) {
		// province and province_n are integers, so they are matched against 0; every other field
		// is matched against the empty string. NULL values match neither. field is concatenated
		// and must be a column name.
		Cursor cursor;
		if (field.equals("province") || field.equals("province_n")) {
			cursor = database.query(
					"userfield",
					listColumns,
					"loginUID=? and gid=? and " + field + "=?",
					new String[] { loginUid + "", gid + "", 0 + "" }, null,
					null, "pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
		} else {
			cursor = database
					.query("userfield", listColumns,
							"loginUID=? and gid=? and " + field + "=?",
							new String[] { loginUid + "", gid + "", "" }, null,
							null,
							"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
		}
		return cursor;
	}

	/**
	 * Contains-match on name in pg_field for this login.
	 */
	public final Cursor queryPgFieldsByName(int loginUid, String name) {
		return database.query("pg_field", new String[] { "pgfid", "pgid",
				"name", "phone", "groupby" }, "loginUID=? and name like ?",
				new String[] { loginUid + "", "%" + name + "%" }, null, null,
				null);
	}

	/**
	 * Prefix match only: query li finds lin but not ali. queryByNameExcluding returns the
	 * contains-but-not-prefix rest, so the two results do not overlap.
	 */
	public final Cursor queryByNameLike(int loginUid, String name, int gid) {
		return database.query("userfield", nameSearchColumns, "loginUID="
				+ loginUid + " and name like ? and gid=" + gid,
				new String[] { name + "%" }, null, null,
				"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

	/**
	 * 将同步的成员数据入库
	 */
	public final void importUsers(int loginUid, JSONObject jsonObject)
			throws JSONException {
		// A payload without a user array returns before any transaction starts.
		if (!jsonObject.has("user")) {
			return;
		}
		final JSONArray jsonArray = jsonObject.getJSONArray("user");
		// update_time is read before the transaction begins, so a missing key throws without
		// touching the database.
		final String updateTime = jsonObject.getString("update_time");
		database.beginTransaction();
		try {
		int lastGid = 0, gid = 0;
		boolean groupHasData = true;
		for (int i = 0; i < jsonArray.length(); i++) {
			final JSONObject user = jsonArray.getJSONObject(i);
			// auth is rebuilt for each record. For groups that already have data it holds only the
			// ids and is discarded.
			final ContentValues auth = new ContentValues();
			final int ufid = user.getInt("ufid");
			final int uid = user.getInt("uid");
			auth.put("ufid", ufid);
			auth.put("uid", uid);
			gid = user.getInt("gid");
			auth.put("gid", gid);
			auth.put("loginUID", loginUid);
			// 切换到新的组时，判断该组是否已有成员数据
			if (gid != lastGid) {
				// While groupHasData is true, the rows of this group are skipped entirely. Only the
				// hasdata mark is still written for it.
				groupHasData = ChatDatabase.instance.hasData(loginUid, gid);
				// lastGid is 0 only before the first row, so the first switch has no previous group
				// to mark.
				if (0 != lastGid) {
					// 更新完一组成员后，更新userbase表
					final ContentValues values_ = new ContentValues();
					// 置此组有成员数据
					values_.put("uid", loginUid);
					values_.put("gid", lastGid);
					values_.put("hasdata", 1);
					database.update("userbase", values_, "uid=? and gid=?",
							new String[] { loginUid + "", lastGid + "" });
				}
				lastGid = gid;
			}
			if (!groupHasData) {
				final String name = user.getString("name");
				auth.put("name", name);
				String py = "";
				String py2 = "";
				for (int j = 0; j < name.length() && j < 4; j++) {
					final String pinyin = PinyinUtils.toPinyin(name.charAt(j));
					py += pinyin.charAt(0);
					py2 += pinyin.substring(0, pinyin.length() - 1);
					auth.put("pinyin" + (j + 1), pinyin);
				}
				auth.put("pinyinallfirst", py);
				auth.put("pinyin", py2);
				auth.put("gender", user.getString("gender"));
				auth.put("grade", user.getString("grade"));
				auth.put("phone_1",
						CodecUtils.shiftEncode(user.getString("phone_1")));
				auth.put("phone_2",
						CodecUtils.shiftEncode(user.getString("phone_2")));
				auth.put("phone_3",
						CodecUtils.shiftEncode(user.getString("phone_3")));
				auth.put("phone_4",
						CodecUtils.shiftEncode(user.getString("phone_4")));
				auth.put("email", user.getString("email"));
				auth.put("qq", user.getString("qq"));
				auth.put("avatar", user.getString("avatar"));
				auth.put("inner_position",
						user.getString("inner_position"));
				auth.put("company", user.getString("company"));
				auth.put("depart", user.getString("depart"));
				auth.put("position", user.getString("position"));
				auth.put("school", user.getString("school"));
				auth.put("major", user.getString("major"));
				auth.put("classes", user.getString("classes"));
				auth.put("student_id", user.getString("student_id"));

				auth.put("province", user.getInt("province"));
				auth.put("city", user.getInt("city"));
				auth.put("province_n", user.getInt("province_n"));
				auth.put("city_n", user.getInt("city_n"));

				auth.put("address", user.getString("address"));
				auth.put("home", user.getString("home"));
				String birthday = user.getString("birthday");
				auth.put("birthday", birthday);
				// A birthday shorter than ten characters throws here. The finally block then ends
				// the transaction without setTransactionSuccessful, so the whole import is rolled
				// back.
				auth.put(
						"birthday_time",
						AppHelper.parseTimestamp(
								"2011" + birthday.substring(4, 10), "yyyy-MM-dd"));
				auth.put("join_time", user.getString("join_time"));
				auth.put("sign", user.getString("sign"));
				auth.put("remark", user.getString("remark"));
				auth.put("weibo", user.getString("weibo"));
				auth.put("avatar", user.getString("avatar"));
				auth.put("weixin", user.getString("weixin"));
				auth.put("authority", user.getInt("authority"));
				auth.put("inner_order", user.getDouble("inner_order"));

				// 写入数据库
				if (hasUserField(loginUid, ufid)) {
					database.update("userfield", auth, "loginUID=? and ufid=?",
							new String[] { loginUid + "", ufid + "" });
				} else {
					database.insert("userfield", null, auth);
				}
			}
		}
		// Marks the last group after the loop; by then lastGid equals gid. With an empty user array
		// both are 0, so only a gid=0 row of userbase is touched.
		final ContentValues values_ = new ContentValues();
		// 置此组有成员数据
		values_.put("uid", loginUid);
		values_.put("gid", gid);
		values_.put("hasdata", 1);
		database.update("userbase", values_, "uid=? and gid=?", new String[] {
				loginUid + "", lastGid + "" });
		final ContentValues updateTimeValue = new ContentValues();
		updateTimeValue.put("updatetime", updateTime);
		database.update("userbase", updateTimeValue, "uid=?",
				new String[] { loginUid + "" });
		// Reached only when nothing threw. Otherwise endTransaction in the finally block rolls
		// back every row and hasdata mark of this call.
		database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Returns the first matching row's authority, or -1 when the member has no row in that group
	 * or reading fails, so a missing row is told apart from a stored 0.
	 */
	public final int getAuthority(int loginUid, int memberUid, int gid) {
		final Cursor cursor = database.query("userfield",
				new String[] { "authority" }, "loginUID=? and uid=? and gid=?",
				new String[] { loginUid + "", memberUid + "", gid + "" }, null,
				null, null);
		try {
			while (cursor.moveToNext()) {
				return cursor.getInt(cursor.getColumnIndex("authority"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return -1;
	}

	/**
	 * Returns every user_recent column for the login, newest visit first.
	 */
	public final Cursor queryRecent(int loginUid) {
		return database
				.rawQuery(
						"select * from user_recent where loginUID=? order by visit_time desc",
						new String[] { loginUid + "" });
	}

	/**
	 * When the group has an admin row, every member is listed. Otherwise no row has flag_admin
	 * equal to 1, so the flag_admin!=1 filter only drops rows whose flag_admin is NULL. The probe
	 * cursor is closed before the second query.
	 */
	public final Cursor queryMembersOrdered(int loginUid, int gid) {
		Cursor cur = null;
		cur = queryAdmins(loginUid, gid);
		boolean hasAdmins = cur.getCount() != 0;
		cur.close();
		if (hasAdmins) {
			cur = database.query("userfield", listColumns,
					"loginUID=? and gid=?", new String[] { loginUid + "",
							gid + "" }, null, null,
					"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
		} else {
			cur = database
					.query("userfield", listColumns,
							"loginUID=? and gid=? and flag_admin!=1",
							new String[] { loginUid + "", gid + "" }, null,
							null,
							"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
		}
		return cur;
	}

	/**
	 * 用于查询列表，比如身份，比如单位
	 */
	public final Cursor queryDistinctValues(int loginUid, int gid, String column) {
		// column is concatenated into the SQL three times. Empty values are excluded, and each
		// distinct value appears once in ascending order.
		return database
				.rawQuery(
						"select distinct " + column
								+ " from userfield where loginUID=? and gid=? and "
								+ column + "!='' order by " + column + " asc",
						new String[] { loginUid + "", gid + "" });
	}

	/**
	 * 搜索电话
	 */
	public final Cursor searchPgFieldsByPhone(int loginUid, String phoneNum) {
		// pg_field keeps its first phone in phone and the others in phone_2 to phone_4; a row
		// matches when any of the four contains the text.
		return database
				.query("pg_field",
						new String[] { "pgfid", "pgid", "name", "phone",
								"phone_2", "phone_3", "phone_4", "groupby" },
						"loginUid="
								+ loginUid
								+ " and (phone like ? or phone_2 like ? or phone_3 like ? or phone_4 like ?)",
						new String[] { "%" + phoneNum + "%",
								"%" + phoneNum + "%", "%" + phoneNum + "%",
								"%" + phoneNum + "%" }, null, null, null);
	}

	/**
	 * Contains but not prefix: query li finds ali but not lin.
	 */
	public final Cursor queryByNameExcluding(int loginUid, String query, int gid) {
		return database.query("userfield", nameSearchColumns, "loginUID="
				+ loginUid + " and name like ? and name not like ? and gid="
				+ gid, new String[] { "%" + query + "%", query + "%" }, null,
				null, "pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

	/**
	 * The ints are concatenated, so no arguments are bound; returns every member of the group in
	 * pinyin order.
	 */
	public final Cursor queryByLoginAndGid(int loginUid, int gid) {
		String where = "loginUID=" + loginUid + " and gid=" + gid;
		Cursor cursor = database.query("userfield", listColumns, where, null,
				null, null, "pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
		return cursor;
	}

	/**
	 * Prefix match on name across every group except gid.
	 */
	public final Cursor queryNameLikeNotGid(int loginUid, String query, int gid) {
		return database.query("userfield", nameSearchColumns, "loginUID="
				+ loginUid + " and name like ? and gid!=" + gid,
				new String[] { query + "%" }, null, null,
				"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

	/**
	 * Does nothing for login 0, for a null birthday, or for one shorter than the ten characters
	 * the month-and-day conversion needs. Otherwise it updates every row of the login whose uid is
	 * the login id, in every group.
	 */
	public final void updateBirthday(int loginUid, String birthday) {
		if (loginUid == 0 || null == birthday || birthday.length() < 10) {
			return;
		}
		final ContentValues contentValues = new ContentValues();
		contentValues.put("birthday", birthday);
		contentValues.put(
				"birthday_time",
				AppHelper.parseTimestamp("2011" + birthday.substring(4, 10),
						"yyyy-MM-dd"));
		database.update("userfield", contentValues, "loginUID=" + loginUid
				+ " and uid=" + loginUid, null);
	}

	/**
	 * True as soon as one user_recent row exists for the login; the loop returns on its first
	 * pass.
	 */
	public final boolean hasRecent(int loginUid) {
		final Cursor cursor = database.query("user_recent",
				new String[] { "ufid" }, "loginUID=?",
				new String[] { loginUid + "" }, null, null, null);
		try {
			while (cursor.moveToNext()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Counts by running the full member query and reading getCount; the ordering has no effect on
	 * the count. Returns 0 when the count cannot be read.
	 */
	public final int countMembers(int loginUid, int gid) {
		Cursor cursor = database
				.query("userfield", listColumns, "loginUID=? and gid=? ",
						new String[] { loginUid + "", gid + "" }, null, null,
						"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
		int count = 0;
		try {
			count = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return count;
	}

	public final Cursor queryNameLikeNotInGid(int loginUid, String query, int gid) {
		return database.query("userfield", nameSearchColumns, "loginUID="
				+ loginUid + " and name like ? and name not like ? and gid!="
				+ gid, new String[] { "%" + query + "%", query + "%" }, null,
				null, "pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

	/**
	 * 优先返回含有@的用户名，否则返回资料中第一个非空的email
	 */
	public final String findEmail(int loginUid) {
		// If reading personal throws, the last username read is returned as it is, even without @
		// or null. The fallback reads only userfield rows whose uid equals the login id.
		Cursor cursor = null;
		cursor = database.query("personal", new String[] { "username" },
				"uid=?", new String[] { loginUid + "" }, null, null, null);
		String value = null;
		try {
			while (cursor.moveToNext()) {
				value = cursor.getString(cursor.getColumnIndex("username"));
				if (StringUtils.isEmpty(value)) {
					continue;
				}
				if (value.contains("@")) {
					return value;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return value;
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		cursor = database.query("userfield", new String[] { "email" },
				"loginUID=? and uid=?", new String[] { loginUid + "",
						loginUid + "" }, null, null, null);
		try {
			while (cursor.moveToNext()) {
				String email = cursor.getString(cursor.getColumnIndex("email"));
				if (StringUtils.isEmpty(email)) {
					continue;
				}
				return email;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Returns the rows flagged by updateAdminInfo; queryMembersOrdered uses only their count.
	 */
	public final Cursor queryAdmins(int loginUid, int gid) {
		return database
				.query("userfield", listColumns,
						"loginUID=? and gid=? and flag_admin=1", new String[] {
								loginUid + "", gid + "" }, null, null,
						"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

	/**
	 * Initials prefix match that leaves out rows whose name contains the query, since the name
	 * searches above return those rows.
	 */
	public final Cursor queryPinyinFirstLike(int loginUid, String query, int gid) {
		return database.query("userfield", pinyinSearchColumns, "loginUID="
				+ loginUid + " and pinyinallfirst like ?"
				+ " and name not like ? and gid=" + gid, new String[] {
				query + "%", "%" + query + "%" }, null, null,
				"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

	/**
	 * True when a row of the login's own uid has a birthday other than 0000-00-00. A NULL birthday
	 * fails the != test and counts as none.
	 */
	public final boolean hasBirthday(int loginUid) {
		final Cursor cursor = database.query("userfield",
				new String[] { "birthday" }, "loginUid=" + loginUid
						+ " and uid=" + loginUid + " and birthday!=?",
				new String[] { "0000-00-00" }, null, null, null);
		try {
			while (cursor.moveToNext()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Reads the personal card row that insertUserField maintains.
	 */
	public final Cursor queryPersonalRecord(int loginUid) {
		Cursor cursor = database.query(
				"userfield",
				listColumns,
				"loginUID=? and ufid=0 and gid=0 and uid=?",
				new String[] { loginUid + "", loginUid + "" }, null, null, null);
		return cursor;
	}

	/**
	 * Initials contain the query but do not start with it, still excluding name matches, so the
	 * results add to queryPinyinFirstLike without overlapping it.
	 */
	public final Cursor queryPinyinFirstNotLike(int loginUid, String query, int gid) {
		return database.query("userfield", pinyinSearchColumns, "loginUID="
				+ loginUid + " and pinyinallfirst like ?"
				+ " and pinyinallfirst not like ?"
				+ " and name not like ? and gid=" + gid, new String[] {
				"%" + query + "%", query + "%", "%" + query + "%" }, null, null,
				"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

	/**
	 * True when the login's own row in gid has flag_admin equal to 1.
	 */
	public final Boolean isAdmin(int loginUid, int gid) {
		Cursor cursor = database.query("userfield", listColumns,
				"loginUID=? and uid=? and flag_admin=1 and gid=?",
				new String[] { loginUid + "", loginUid + "", gid + "" }, null,
				null, "pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
		Boolean result = false;
		try {
			while (cursor.moveToNext()) {
				result = true;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return result;
	}

	public final Cursor queryByUid2(int loginUid) {
		Cursor cursor;
		cursor = database.query("userfield", listColumns,
				"loginUID=? and uid=?", new String[] { loginUid + "",
						loginUid + "" }, null, null, null);
		return cursor;
	}

	/**
	 * True only when exactly one row of the login's own uid exists in gid. getCount is checked on
	 * the first row, so zero rows and two rows both give false.
	 */
	public final Boolean isSingleMember(int loginUid, int gid) {
		Cursor cursor = database.query("userfield", new String[] { "ufid" },
				"loginUID=? and uid=? and gid=?", new String[] { loginUid + "",
						loginUid + "", gid + "" }, null, null,
				"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
		Boolean result = false;
		try {
			while (cursor.moveToNext()) {
				if (cursor.getCount() == 1) {
					String message = "登录用户是gid=" + gid + "的成员   ";
					result = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Same match as queryPinyinFirstLike, over every group except gid.
	 */
	public final Cursor queryPinyinNotGid(int loginUid, String query, int gid) {
		return database.query("userfield", pinyinSearchColumns, "loginUID="
				+ loginUid + " and pinyinallfirst like ?"
				+ " and name not like ? and gid!=" + gid, new String[] {
				query + "%", "%" + query + "%" }, null, null,
				"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

	/**
	 * Removes the member row and every update notice of that ufid for this login.
	 */
	public final void deleteMember(int loginUid, int ufid) {
		database.delete("userfield", "loginUID=? and ufid=?", new String[] {
				loginUid + "", ufid + "" });
		database.delete("msg_userupdate", "loginUID=" + loginUid + " and ufid="
				+ ufid, null);
	}

	/**
	 * Same match as queryPinyinFirstNotLike, over every group except gid.
	 */
	public final Cursor queryPinyinNotInGid(int loginUid, String query, int gid) {
		return database.query("userfield", pinyinSearchColumns, "loginUID="
				+ loginUid + " and pinyinallfirst like ?"
				+ " and pinyinallfirst not like ?"
				+ " and name not like ? and gid!=" + gid, new String[] {
				"%" + query + "%", query + "%", "%" + query + "%" }, null, null,
				"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}


    /**
     * 将会话中的指定消息标记为已读
     *
     * @param loginUID
     * @param mid
     */
    public final void markMessageRead(int loginUID, int mid) {
        // Marks the msg_supply_deman notice with this mid as read for the login.
        ContentValues values = new ContentValues();
        values.put("flag_read", 1);
        database.update("msg_supply_deman", values,
                "loginUID=? and mid=?",
                new String[]{loginUID + "", mid + ""});
    }

    /**
     * 在user表中搜索联系人
     *
     * @param loginUID
     * @param keywords
     * @param gid
     * @return
     */
    public final Cursor searchContacts(int loginUID, String keywords, int gid) {
        // Full-pinyin prefix match within gid that excludes rows already matched by initials or by
        // a name containing the keywords.
        return database.query("userfield", pinyinSearchColumns,
                "loginUID=" + loginUID + " and pinyin like ? and pinyinallfirst not like ? and name not like ? and gid=" + gid,
                new String[]{keywords + "%", "%" + keywords + "%", "%" + keywords + "%"}, null, null,
                "pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
    }

    /**
     * 根据uid得到该联系人的昵称
     *
     * @param uid
     * @return
     */
    public final String getName(int uid) {
        // uid is used as both uid and loginUID, so only the user's own rows are read. With several
        // rows the last one's name is returned, and with none the result is null.
        String name = null;
        Cursor cursor = database.query(
                "userfield",
                new String[]{"name"}, "uid=? and loginUID=?",
                new String[]{uid + "", uid + ""}, null, null, null);
        int size = cursor.getCount();
        try {
            while (cursor.moveToNext()) {
                name = cursor.getString(cursor.getColumnIndex("name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return name;
    }

    /**
     * 根据uid得到该联系人的头像
     *
     * @param uid
     * @return
     */
    public final String getAvatar(int uid) {
        // Same lookup as getName, for the avatar column; the last row wins.
        String avatar = null;
        Cursor cursor = database.query(
                "userfield",
                new String[]{"avatar"}, "uid=? and loginUID=?",
                new String[]{uid + "", uid + ""}, null, null, null);
        int size = cursor.getCount();
        try {
            while (cursor.moveToNext()) {
                avatar = cursor.getString(cursor.getColumnIndex("avatar"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return avatar;
    }

    // 在聊天组指定用户的组义示名
    public final String getGroupBy(int gid, int uid) {
        // Works in two steps. First, userbase's groupby1 for this uid and gid gives a column name.
        // Then the value of that column is read from the user's own userfield row in the group. A
        // missing userbase row, an empty groupby1 or a missing userfield row gives the empty
        // string. A read failure in the first step leaves groupby empty and also ends with the
        // empty string.
        String groupby = "";
        Cursor c = database.query("userbase", new String[]{"groupby1"}, "uid=? and gid=?",
                new String[]{uid + "", gid + ""}, null, null, null);
        try {
            if (c.moveToNext()) {
                groupby = c.getString(c.getColumnIndex("groupby1"));
                if (c != null) {
                    c.close();
                    c = null;
                }
            } else {
                if (c != null) {
                    c.close();
                    c = null;
                }
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        if ("".equals(groupby)) {
            return "";
        }
        // 列名取自 userbase 表中的 groupby1
        String sql = "select " + quoteIdentifier(groupby) + " from userfield where loginUID=? and gid=? and uid=?";
        // uid is bound twice, once as loginUID and once as uid, so the user's own row is the one
        // read.
        Cursor cursor = database.rawQuery(sql, new String[]{uid + "",
                gid + "", uid + ""});
        String name = "";
        try {
            if (cursor.moveToNext()) {
                name = cursor.getString(cursor.getColumnIndex(groupby));
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return name;
    }

    /**
     * Wraps a name in double quotes and doubles any quote inside it, which is SQL's form for a
     * quoted identifier: a"b becomes "a""b".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    // 根据某一大群内的具体用户的ua
    public final Cursor getUserField(int loginUid, int uid) {
        // The second argument is matched against ufid; the sync methods pass a ufid here to read
        // the stored row they compare against.
        return database.query("userfield", userFieldColumns, "loginUID=? and ufid=?",
                new String[]{loginUid + "", uid + ""}, null, null, null);
    }

    /**
     * The first argument is matched against the uid column, with no login filter.
     */
    public final Cursor getUserFieldsByUid(int ufid, int gid) {
        return database.query("userfield", userFieldColumns, "uid=? and gid=?",
                new String[]{ufid + "", gid + ""}, null, null, null);
    }

    /**
     * 在聊天组中获取所有聊天组联系人 相关信息
     *
     * @param loginUID
     * @return
     */
    public final Cursor getGroupedUsers(int loginUID, int gid) {

            // Returns one row per distinct name among the group's rows with uid 0, with every
            // column plus count(name). SQLite picks which row supplies the other columns for each
            // name.
            return database.rawQuery(
                    "select *, count(name) from userfield where loginUID=" + loginUID + " and uid=" + 0 + " and gid=" + gid + " group by name",
                    null);

    }


    //在群组中搜索联系人
    public final Cursor searchGroupContacts(int loginUID, String keywords, int gid) {
        // Pinyin contains the keywords but does not start with them, still excluding initials and
        // name matches, so the results add to searchContacts without overlap.
        return database.query("userfield", pinyinSearchColumns,
                "loginUID=" + loginUID + " and pinyin like ? and pinyin not like ? and pinyinallfirst not like ? and name not like ? and gid=" + gid,
                new String[]{"%" + keywords + "%", keywords + "%", "%" + keywords + "%", "%" + keywords + "%"}, null, null,
                "pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
    }


    /**
     * 在user表中搜索已添加联系人
     *
     * @param loginUID
     * @param keywords
     * @param gid
     * @return
     */
    public final Cursor searchContactsOutsideGroup(int loginUID, String keywords, int gid) {
        // Same match as searchContacts, across every group except gid.
        return database.query("userfield", pinyinSearchColumns,
                "loginUID=" + loginUID + " and pinyin like ? and pinyinallfirst not like ? and name not like ? and gid!=" + gid,
                new String[]{keywords + "%", "%" + keywords + "%", "%" + keywords + "%"}, null, null,
                "pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
    }

    /**
     * 在群组中搜索已添加联系人
     *
     * @param loginUID
     * @param keywords
     * @param gid
     * @return
     */
    public final Cursor searchGroupContactsOutside(int loginUID, String keywords, int gid) {
        // Same match as searchGroupContacts, across every group except gid.
        return database.query("userfield", pinyinSearchColumns,
                "loginUID=" + loginUID + " and pinyin like ? and pinyin not like ? and pinyinallfirst not like ? and name not like ? and gid!=" + gid,
                new String[]{"%" + keywords + "%", keywords + "%", "%" + keywords + "%", "%" + keywords + "%"}, null, null,
                "pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
    }

    /**
     * The second argument is compared with ufid. Returns true when any row of this login holds
     * that ufid, in any group. The cursor is closed on every path, and a read failure counts as
     * false.
     */
    public final boolean hasUserField(int loginUID, int uid) {
        Cursor cursor = database.query("userfield",
                new String[]{"ufid"},
                "loginUID=? and ufid=?",
                new String[]{loginUID + "", uid + ""}, null, null, null);
        try {
            if (cursor.moveToNext()) {
                cursor.close();
                cursor = null;
                return true;
            } else {
                cursor.close();
                cursor = null;
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return false;
    }


}
