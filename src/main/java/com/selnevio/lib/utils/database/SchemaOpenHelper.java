/*
 * Manages the on-device SQLite schema for a ChatDatabase. The Android SQLiteOpenHelper framework
 * calls onCreate for a new file and onUpgrade when the stored schema version is below 19. onCreate
 * hands table creation to the owner. onUpgrade first has the owner drop tables and rebuild the
 * location data, then applies numbered migration blocks in ascending order, each guarded only by
 * the old version, so an old database passes through every later block. The migrations work
 * directly on the passed SQLiteDatabase and also write shared state on the owner: reset and
 * created flags, and the fieldNames buffer, which is split into owner.fieldList at the very end.
 */
package com.selnevio.lib.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.AppHelper;

import java.util.ArrayList;

/**
 * Ties the Android open-helper lifecycle to one ChatDatabase. Each schema change is either done
 * through owner's methods or written straight to the SQLiteDatabase that the framework passes in.
 */
final class SchemaOpenHelper extends SQLiteOpenHelper
{
    /**
     * Set once in the private constructor. onCreate and onUpgrade both dereference it, so it must
     * be non-null before the database is first opened.
     */
    final ChatDatabase owner;
    /**
     * Public entry point. It delegates to the private constructor, which registers the database
     * name and schema version with SQLiteOpenHelper.
     */
    public SchemaOpenHelper(ChatDatabase mchatdatabase, Context context1, String s, byte byte1)
    {
        this(mchatdatabase, context1, s);
        context = context1;
    }

    public Context context;
    private SchemaOpenHelper(ChatDatabase mchatdatabase, Context context1, String s)
    {
        // SQLiteOpenHelper opens lazily: nothing runs until getReadableDatabase or
        // getWritableDatabase. A new file (stored version 0) then gets onCreate, a file stored
        // below 19 gets onUpgrade(old, 19), and one at 19 gets neither. A stored version above 19
        // goes to onDowngrade, which SQLiteOpenHelper rejects by default with an exception. The
        // null factory selects the default cursor type.
        super(context1, s, null, 19);
        owner = mchatdatabase;
        context = context1;
    }

    /*
    * 将一长串得数据划分出来用ArrayList返回
    * */
    private static ArrayList splitFields(StringBuffer stringbuffer)
    {
        // Splits on '&' by repeatedly cutting off everything up to and including the first '&',
        // then taking the text up to the next '&' as one element. Anything before the first '&' is
        // dropped, so input is expected to start with '&', like the '&name' strings appended in
        // onUpgrade. Example: "&avatar&authority" gives ["avatar", "authority"].
        String fields = stringbuffer.toString();
        // Input with no '&' at all, including an empty buffer, yields null rather than an empty
        // list, so whoever reads the result must handle null.
        if(fields.contains("&"))
        {
            ArrayList fieldlist = new ArrayList();
            String field;
            // Each pass consumes exactly one '&', so the loop runs once per '&' and adds one
            // element each time. Empty segments are kept: "&&x" gives ["", "x"], and a trailing
            // '&' as in "&x&" gives ["x", ""].
            while(fields.contains("&"))
            {
                fields = fields.substring(fields.indexOf("&") + 1);
                if(fields.contains("&"))
                {
                    field = fields.substring(0, fields.indexOf("&"));
                    fieldlist.add(field);
                } else
                {
                    // Final segment: no '&' remains, so the whole remainder is the element, and
                    // the loop condition now ends the loop.
                    fieldlist.add(fields);
                }
            }

            // Raw ArrayList; every element added above is a String.
            return fieldlist;
        } else
        {
            return null;
        }
    }

    /*首次创建用户所使用到的数据库*/
    @Override
    public final void onCreate(SQLiteDatabase sqlitedatabase)
    {
        // The location_number directory under ChatDatabase.DB_DIR is built before the tables, as
        // it is after an upgrade.
        owner.copyLocationDatabase((new StringBuilder(String.valueOf(ChatDatabase.DB_DIR))).append("/location_number").toString());
        // SQLiteOpenHelper stores version 19 once onCreate returns normally. Whatever layout the
        // owner's createTables builds is therefore what later opens treat as current. None of the
        // onUpgrade blocks, nor the owner flags and fieldNames entries they set, run for a new
        // file.
        owner.createTables(sqlitedatabase);
    }

    /**
     * Every block below tests only the old version i with <=, so the blocks are cumulative. A
     * database at version 7 skips blocks 1 to 6 and runs blocks 7 to 18 in order, and each block
     * assumes the tables as the earlier blocks leave them. SQLiteOpenHelper runs this inside a
     * transaction and records version 19 only if it returns normally. A thrown SQLException
     * therefore rolls back every SQL step and the upgrade is retried at the next open. Java-side
     * state changed on owner is not part of that rollback.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
        String info = (new StringBuilder("\u65E7\u7248\u672C\uFF1A")).append(i).append(",\u65B0\u7248\u672C\uFF1A").append(j).toString();
        // These three owner calls run for every upgrade, whatever the old version, and before any
        // numbered block.
        owner.dropTables(sqlitedatabase);
        owner.copyLocationDatabase((new StringBuilder(String.valueOf(ChatDatabase.DB_DIR))).append("/location_number").toString());
        owner.configDao.setConfigValue(AppConfig.UPGRADE_RESET_KEY, "0");
        // Block for version 1 or below, the largest rewrite. It rebuilds personal, userbase,
        // userfield, pg_base, pg_field and log, adds user_recent if missing, and removes every row
        // from config, p_province and p_city.
        if(i <= 1)
        {
            // SQLite's ALTER TABLE can only append columns, so personal is rebuilt instead: rename
            // the old table, create the new layout, copy the rows across, then drop the renamed
            // copy. Blocks 3, 4 and 6 repeat this four-step pattern.
            sqlitedatabase.execSQL("ALTER TABLE personal RENAME TO temp_personal");
            // SQLite ignores the lengths in these varchar(n) and int(n) declarations. They only
            // set type affinity, so a value longer than n is stored as given.
            sqlitedatabase.execSQL((new StringBuilder("CREATE TABLE ")).append("personal").append("(").append("uid").append(" int(10) ").append("not null,").append("username").append(" varchar(30) ").append("null,").append("pw").append(" varchar(50) ").append("null,").append("pwlength").append(" int(10) ").append("null,").append("logintime").append(" varchar(10) ").append("null,").append("updatetime").append(" varchar(10) ").append("null,").append("pg_updatetime").append(" varchar(10) ").append("null,").append("hasgrouplist").append(" int(5) default 1,").append("haspgrouplist").append(" int(5) default 1,").append("token").append(" varchar(50) null,").append("temp_token").append(" varchar(50) null,").append("lastopenGID").append(" int(10) not null").append(")").toString());
            // INSERT ... SELECT matches columns by position, not by name, so the SELECT list must
            // follow the CREATE order exactly. It takes uid, username, pw, pwlength and logintime,
            // then four "" placeholders for updatetime, pg_updatetime, hasgrouplist and
            // haspgrouplist, then token, temp_token and lastopenGID: twelve values for twelve
            // columns. A column added to the CREATE without a matching entry here makes the
            // statement fail.
            sqlitedatabase.execSQL((new StringBuilder("INSERT INTO ")).append("personal").append(" SELECT ").append("uid").append(", ").append("username").append(", ").append("pw").append(", ").append("pwlength").append(", ").append("logintime").append(", \"\"").append(", \"\"").append(", \"\"").append(", \"\"").append(", ").append("token").append(", ").append("temp_token").append(", ").append("lastopenGID").append(" FROM ").append("temp_personal").toString());
            sqlitedatabase.execSQL((new StringBuilder("DROP TABLE ")).append("temp_personal").toString());
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("hasgrouplist", Integer.valueOf(1));
            contentvalues.put("haspgrouplist", Integer.valueOf(1));
            // The copy filled hasgrouplist and haspgrouplist with the "" placeholder instead of
            // their default 1. This update has no WHERE clause, so it sets both to 1 on every row.
            sqlitedatabase.update("personal", contentvalues, null, null);
            // This drop has no existence check, so userbase must already exist; otherwise execSQL
            // throws and the whole upgrade rolls back. userbase and userfield are recreated empty,
            // and no rows are copied.
            sqlitedatabase.execSQL((new StringBuilder("drop table ")).append("userbase").toString());
            sqlitedatabase.execSQL((new StringBuilder("create table ")).append("userbase").append("(").append("uid").append(" int(10) ").append("not null,").append("gid").append(" int(10) ").append("not null,").append("gname").append(" varchar(90) ").append("not null,").append("gname_short").append(" varchar(30) ").append("not null,").append("tag").append(" varchar(50),").append("groupby1").append(" varchar(20),").append("groupby2").append(" varchar(20),").append("groupby3").append(" varchar(20),").append("check_code").append(" varchar(10),").append("updatetime").append(" varchar(10),").append("hasdata").append(" int(5) not null").append(")").toString());
            sqlitedatabase.execSQL((new StringBuilder("drop table ")).append("userfield").toString());
            // Marks on the owner that userfield has just been recreated empty. Blocks 2, 4, 5 and
            // 6 set the same mark.
            owner.userFieldReset = 1;
            sqlitedatabase.execSQL((new StringBuilder("create table ")).append("userfield").append("(").append("ufid").append(" int(10) ").append("not null,").append("loginUID").append(" int(10) ").append("not null, ").append("uid").append(" int(10) ").append("not null,").append("gid").append(" int(10) ").append("not null,").append("name").append(" varchar(30) ").append("not null,").append("pinyin1").append(" varchar(10) ").append("null,").append("pinyin2").append(" varchar(10) ").append("null,").append("pinyin3").append(" varchar(10) ").append("null,").append("pinyin4").append(" varchar(10) ").append("null,").append("pinyin").append(" varchar(20) ").append("null,").append("pinyinallfirst").append(" varchar(10) ").append("null,").append("gender").append(" varchar(1) ").append("not null,").append("grade").append(" varchar(10) ").append("not null,").append("email").append(" varchar(30),").append("phone_1").append(" varchar(20),").append("phone_2").append(" varchar(20),").append("qq").append(" varchar(20),").append("company").append(" varchar(300),").append("depart").append(" varchar(60),").append("position").append(" varchar(60),").append("birthday").append(" varchar(30),").append("school").append(" varchar(60),").append("major").append(" varchar(60),").append("classes").append(" varchar(60),").append("province").append(" int(3) ").append("not null,").append("city").append(" int(3) ").append("not null,").append("address").append(" varchar(300),").append("province_n").append(" int(3) ").append("not null,").append("city_n").append(" int(3) ").append("not null,").append("sign").append(" varchar(210),").append("remark").append(" varchar(300),").append("join_time").append(" varchar(60),").append("active_flag").append(" int(3)").append(")").toString());
            // Created only when missing, so a database that already has user_recent keeps its
            // rows.
            if(!ChatDatabase.tableExists(sqlitedatabase, "user_recent"))
            {
                sqlitedatabase.execSQL((new StringBuilder("create table ")).append("user_recent").append("(").append("loginUID").append(" int(10),").append("ufid").append(" int(10),").append("gid").append(" int(10),").append("type").append(" int(5),").append("visit_time").append(" int(11)").append(")").toString());
            }
            // pg_field is dropped only when pg_base exists and has no check of its own, so the two
            // must exist together. Both are then recreated empty either way.
            if(ChatDatabase.tableExists(sqlitedatabase, "pg_base"))
            {
                sqlitedatabase.execSQL((new StringBuilder("drop table ")).append("pg_base").toString());
                sqlitedatabase.execSQL((new StringBuilder("drop table ")).append("pg_field").toString());
            }
            sqlitedatabase.execSQL((new StringBuilder("create table ")).append("pg_base").append("(").append("loginUID").append(" int(10),").append("pgid").append(" int(10),").append("name").append(" varchar(150),").append("short_name").append(" varchar(150),").append("tag").append(" varchar(150),").append("create_time").append(" int(10),").append("updatetime").append(" int(10),").append("hasdata").append(" int(5)").append(")").toString());
            sqlitedatabase.execSQL((new StringBuilder("create table ")).append("pg_field").append("(").append("loginUID").append(" int(10),").append("pgfid").append(" int(10),").append("pgid").append(" int(10),").append("name").append(" varchar(60),").append("phone").append(" varchar(20),").append("address").append(" varchar(150),").append("remark").append(" varchar(300),").append("groupby").append(" varchar(60)").append(")").toString());
            // public_group is removed here, and nothing in this method recreates it.
            if(ChatDatabase.tableExists(sqlitedatabase, "public_group"))
            {
                sqlitedatabase.execSQL((new StringBuilder("drop table ")).append("public_group").toString());
            }
            sqlitedatabase.execSQL((new StringBuilder("delete from ")).append("config").toString());
            sqlitedatabase.execSQL((new StringBuilder("drop table ")).append("log").toString());
            // The PRIMARY KEY makes lid unique. Because the type is written int(10) rather than
            // INTEGER, lid is not an alias for the rowid, so SQLite does not generate lid values
            // on insert.
            sqlitedatabase.execSQL((new StringBuilder("create table ")).append("log").append("(").append("lid").append(" int(10) ").append("primary key,").append("loginUID").append(" int(10),").append("content").append(" varchar(600),").append("type").append(" int(5),").append("state").append(" int(5),").append("updatetime").append(" int(11)").append(")").toString());
            sqlitedatabase.execSQL((new StringBuilder("delete from ")).append("p_province").toString());
            sqlitedatabase.execSQL((new StringBuilder("delete from ")).append("p_city").toString());
        }
        // Block for version 2 or below. userbase gains a not-null hidden_flag and userfield gains
        // phone_3. Both tables are dropped and recreated, so their rows are discarded, not
        // migrated. For a version-1 database this replaces the tables block 1 just built.
        if(i <= 2)
        {
            sqlitedatabase.execSQL((new StringBuilder("drop table ")).append("userbase").toString());
            sqlitedatabase.execSQL((new StringBuilder("create table ")).append("userbase").append("(").append("uid").append(" int(10) ").append("not null,").append("gid").append(" int(10) ").append("not null,").append("gname").append(" varchar(90) ").append("not null,").append("gname_short").append(" varchar(30) ").append("not null,").append("tag").append(" varchar(50),").append("groupby1").append(" varchar(20),").append("groupby2").append(" varchar(20),").append("groupby3").append(" varchar(20),").append("check_code").append(" varchar(10),").append("updatetime").append(" varchar(10),").append("hasdata").append(" int(5) not null,").append("hidden_flag").append(" int(3) not null").append(")").toString());
            sqlitedatabase.execSQL((new StringBuilder("drop table ")).append("userfield").toString());
            owner.userFieldReset = 1;
            sqlitedatabase.execSQL((new StringBuilder("create table ")).append("userfield").append("(").append("ufid").append(" int(10) ").append("not null,").append("loginUID").append(" int(10) ").append("not null, ").append("uid").append(" int(10) ").append("not null,").append("gid").append(" int(10) ").append("not null,").append("name").append(" varchar(30) ").append("not null,").append("pinyin1").append(" varchar(10) ").append("null,").append("pinyin2").append(" varchar(10) ").append("null,").append("pinyin3").append(" varchar(10) ").append("null,").append("pinyin4").append(" varchar(10) ").append("null,").append("pinyin").append(" varchar(20) ").append("null,").append("pinyinallfirst").append(" varchar(10) ").append("null,").append("gender").append(" varchar(1) ").append("not null,").append("grade").append(" varchar(10) ").append("not null,").append("email").append(" varchar(30),").append("phone_1").append(" varchar(20),").append("phone_2").append(" varchar(20),").append("phone_3").append(" varchar(20),").append("qq").append(" varchar(20),").append("company").append(" varchar(300),").append("depart").append(" varchar(60),").append("position").append(" varchar(60),").append("birthday").append(" varchar(30),").append("school").append(" varchar(60),").append("major").append(" varchar(60),").append("classes").append(" varchar(60),").append("province").append(" int(3) ").append("not null,").append("city").append(" int(3) ").append("not null,").append("address").append(" varchar(300),").append("province_n").append(" int(3) ").append("not null,").append("city_n").append(" int(3) ").append("not null,").append("sign").append(" varchar(210),").append("remark").append(" varchar(300),").append("join_time").append(" varchar(60),").append("active_flag").append(" int(3)").append(")").toString());
        }
        // Block for version 3 or below. It adds msg_userupdate and msg_activity if absent,
        // rebuilds personal with flag_msg_userupdate, recreates userbase with two activity flags,
        // and stores one sample activity.
        if(i <= 3)
        {
            if(!ChatDatabase.tableExists(sqlitedatabase, "msg_userupdate"))
            {
                // mid is INTEGER PRIMARY KEY AUTOINCREMENT, which in SQLite makes it the rowid
                // alias. An insert that omits mid gets a new id that is never reused.
                sqlitedatabase.execSQL((new StringBuilder("create table ")).append("msg_userupdate").append("(").append("mid").append(" INTEGER PRIMARY KEY autoincrement,").append("loginUID").append(" int(10) ").append("not null,").append("typeid").append(" int(5) ").append("not null,").append("ufid").append(" int(10) ").append("not null,").append("uid").append(" int(10) ").append("not null,").append("gid").append(" int(10) ").append("not null,").append("flag_phone1").append(" tinyint default 0,").append("flag_phone2").append(" tinyint default 0,").append("flag_phone3").append(" tinyint default 0,").append("flag_email").append(" tinyint default 0,").append("flag_qq").append(" tinyint default 0,").append("flag_company").append(" tinyint default 0,").append("flag_depart").append(" tinyint default 0,").append("flag_position").append(" tinyint default 0,").append("flag_school").append(" tinyint default 0,").append("flag_major").append(" tinyint default 0,").append("flag_classes").append(" tinyint default 0,").append("flag_read").append(" tinyint default 0,").append("updatetime").append(" int(10) ").append("not null").append(")").toString());
            }
            if(!ChatDatabase.tableExists(sqlitedatabase, "msg_activity"))
            {
                sqlitedatabase.execSQL((new StringBuilder("create table ")).append("msg_activity").append("(").append("aid").append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append("mid").append(" int(10),").append("loginUID").append(" int(10),").append("gid").append(" int(10),").append("from_uid").append(" int(10),").append("title").append(" varchar(150),").append("organizer").append(" varchar(150),").append("content").append(" text,").append("url").append(" varchar(200),").append("image_url").append(" varchar(200),").append("start_time").append(" int(10),").append("end_time").append(" int(10),").append("location").append(" varchar(150),").append("type").append(" int(5),").append("flag_read").append(" tinyint default 0,").append("flag_signup").append(" tinyint,").append("flag_report").append(" tinyint default 0,").append("recent_signup").append(" text,").append("updatetime").append(" int(10)").append(")").toString());
            }
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("personal").append(" RENAME TO ").append("temp_personal").toString());
            sqlitedatabase.execSQL((new StringBuilder("create table ")).append("personal").append("(").append("uid").append(" int(10) ").append("not null,").append("username").append(" varchar(30) ").append("null,").append("pw").append(" varchar(50) ").append("null,").append("pwlength").append(" int(10) ").append("null,").append("logintime").append(" varchar(10) ").append("null,").append("updatetime").append(" varchar(10) ").append("null,").append("pg_updatetime").append(" varchar(10) ").append("null,").append("hasgrouplist").append(" int(5) default 1,").append("haspgrouplist").append(" int(5) default 1,").append("token").append(" varchar(50) null,").append("temp_token").append(" varchar(50) null,").append("flag_msg_userupdate").append(" tinyint default 1,").append("lastopenGID").append(" int(10) ").append("not null").append(")").toString());
            // Thirteen values for thirteen columns: the eleven existing columns in order, a ""
            // placeholder for the new flag_msg_userupdate, then lastopenGID last. The update that
            // follows sets the flag to 1 on every row.
            sqlitedatabase.execSQL((new StringBuilder("INSERT INTO ")).append("personal").append(" SELECT ").append("uid").append(", ").append("username").append(", ").append("pw").append(", ").append("pwlength").append(", ").append("logintime").append(", ").append("updatetime").append(", ").append("pg_updatetime").append(", ").append("hasgrouplist").append(", ").append("haspgrouplist").append(", ").append("token").append(", ").append("temp_token").append(", \"\", ").append("lastopenGID").append(" FROM ").append("temp_personal").toString());
            sqlitedatabase.execSQL((new StringBuilder("DROP TABLE ")).append("temp_personal").toString());
            ContentValues contentvalues1 = new ContentValues();
            contentvalues1.put("flag_msg_userupdate", Integer.valueOf(1));
            sqlitedatabase.update("personal", contentvalues1, null, null);
            // Guarded drop. userbase is recreated empty whatever block 2 built, now with
            // flag_msg_activity and flag_msg_activity_last placed before hidden_flag.
            if(ChatDatabase.tableExists(sqlitedatabase, "userbase"))
            {
                sqlitedatabase.execSQL((new StringBuilder("drop table ")).append("userbase").toString());
            }
            sqlitedatabase.execSQL((new StringBuilder("create table ")).append("userbase").append("(").append("uid").append(" int(10) ").append("not null,").append("gid").append(" int(10) ").append("not null,").append("gname").append(" varchar(90) ").append("not null,").append("gname_short").append(" varchar(30) ").append("not null,").append("tag").append(" varchar(50),").append("groupby1").append(" varchar(20),").append("groupby2").append(" varchar(20),").append("groupby3").append(" varchar(20),").append("check_code").append(" varchar(10),").append("updatetime").append(" varchar(10),").append("hasdata").append(" int(5) not null,").append("flag_msg_activity").append(" tinyint default 1,").append("flag_msg_activity_last").append(" tinyint default 1,").append("hidden_flag").append(" int(3) not null").append(")").toString());
            ContentValues contentvalues2 = new ContentValues();
            contentvalues2.put("flag_msg_activity", Integer.valueOf(1));
            contentvalues2.put("flag_msg_activity_last", Integer.valueOf(1));
            sqlitedatabase.update("userbase", contentvalues2, null, null);
            // Inserts one sample activity for the owner's current login id. It uses fixed display
            // strings and a start and end time parsed from fixed date strings in the yyyy/MM/dd
            // HH:mm pattern.
            owner.saveLocalActivity(owner.getLoginId(), "\u3010\u793A\u4F8B\u3011\u6D3B\u52A8\u901A\u77E5", "\u6B64\u5904\u663E\u793A\u6D3B\u52A8\u4E3B\u529E\u65B9", "", AppHelper.parseTimestamp("2013/12/21 00:00", "yyyy/MM/dd HH:mm"), AppHelper.parseTimestamp("2013/12/21 24:00", "yyyy/MM/dd HH:mm"), "\u6B64\u5904\u663E\u793A\u6D3B\u52A8\u5730\u70B9", AppConfig.SAMPLE_NOTICE_EXTRA);
        }
        // Block for version 4 or below. It adds msg_birthday if absent and rebuilds personal with
        // the birthday columns. It also recreates userfield, msg_userupdate and log with wider
        // layouts, which discards their rows.
        if(i <= 4)
        {
            if(!ChatDatabase.tableExists(sqlitedatabase, "msg_birthday"))
            {
                sqlitedatabase.execSQL((new StringBuilder("create table ")).append("msg_birthday").append("(").append("loginUID").append(" int(10) ").append("not null,").append("ufid").append(" int(10) ").append("not null,").append("gid").append(" int(10) ").append("not null,").append("which_day").append(" tinyint ").append("not null,").append("read_flag").append(" tinyint ").append("not null").append(")").toString());
            }
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("personal").append(" RENAME TO ").append("temp_personal").toString());
            sqlitedatabase.execSQL((new StringBuilder("create table ")).append("personal").append("(").append("uid").append(" int(10) ").append("not null,").append("username").append(" varchar(30) ").append("null,").append("pw").append(" varchar(50) ").append("null,").append("pwlength").append(" int(10) ").append("null,").append("logintime").append(" varchar(10) ").append("null,").append("updatetime").append(" varchar(10) ").append("null,").append("pg_updatetime").append(" varchar(10) ").append("null,").append("hasgrouplist").append(" int(5) default 1,").append("haspgrouplist").append(" int(5) default 1,").append("token").append(" varchar(50) null,").append("temp_token").append(" varchar(50) null,").append("flag_msg_userupdate").append(" tinyint default 1,").append("flag_msg_birthday").append(" tinyint default 1,").append("msg_birthday_lastupdate").append(" int(5) default -1,").append("lastopenGID").append(" int(10) ").append("not null").append(")").toString());
            // Fifteen values for fifteen columns. Two "" placeholders fill flag_msg_birthday and
            // msg_birthday_lastupdate. The next update overwrites them on every row with 1 and -1,
            // matching the column defaults.
            sqlitedatabase.execSQL((new StringBuilder("INSERT INTO ")).append("personal").append(" SELECT ").append("uid").append(", ").append("username").append(", ").append("pw").append(", ").append("pwlength").append(", ").append("logintime").append(", ").append("updatetime").append(", ").append("pg_updatetime").append(", ").append("hasgrouplist").append(", ").append("haspgrouplist").append(", ").append("token").append(", ").append("temp_token").append(", ").append("flag_msg_userupdate").append(", \"\", \"\", ").append("lastopenGID").append(" FROM ").append("temp_personal").toString());
            sqlitedatabase.execSQL((new StringBuilder("DROP TABLE ")).append("temp_personal").toString());
            ContentValues contentvalues3 = new ContentValues();
            contentvalues3.put("flag_msg_birthday", Integer.valueOf(1));
            contentvalues3.put("msg_birthday_lastupdate", Integer.valueOf(-1));
            sqlitedatabase.update("personal", contentvalues3, null, null);
            // userfield is renamed and then dropped under its temporary name, with no INSERT in
            // between. None of its rows reach the new userfield, so the effect equals dropping it,
            // except that the rename throws if userfield is missing.
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("userfield").append(" RENAME TO ").append("temp_userfield").toString());
            if(ChatDatabase.tableExists(sqlitedatabase, "temp_userfield"))
            {
                sqlitedatabase.execSQL((new StringBuilder("drop table ")).append("temp_userfield").toString());
            }
            owner.userFieldReset = 1;
            sqlitedatabase.execSQL((new StringBuilder("create table ")).append("userfield").append("(").append("ufid").append(" int(10) ").append("not null,").append("loginUID").append(" int(10) ").append("not null, ").append("uid").append(" int(10) ").append("not null,").append("gid").append(" int(10) ").append("not null,").append("name").append(" varchar(30) ").append("not null,").append("pinyin1").append(" varchar(10) ").append("null,").append("pinyin2").append(" varchar(10) ").append("null,").append("pinyin3").append(" varchar(10) ").append("null,").append("pinyin4").append(" varchar(10) ").append("null,").append("pinyin").append(" varchar(20) ").append("null,").append("pinyinallfirst").append(" varchar(10) ").append("null,").append("gender").append(" varchar(1) ").append("not null,").append("grade").append(" varchar(10) ").append("not null,").append("phone_1").append(" varchar(20),").append("phone_2").append(" varchar(20),").append("phone_3").append(" varchar(20),").append("phone_4").append(" varchar(20),").append("email").append(" varchar(30),").append("qq").append(" varchar(20),").append("inner_position").append(" varchar(60),").append("company").append(" varchar(300),").append("depart").append(" varchar(60),").append("position").append(" varchar(60),").append("birthday").append(" varchar(30),").append("birthday_time").append(" int(10),").append("school").append(" varchar(60),").append("major").append(" varchar(60),").append("classes").append(" varchar(60),").append("student_id").append(" varchar(20),").append("province").append(" int(3) ").append("not null,").append("city").append(" int(3) ").append("not null,").append("province_n").append(" int(3) ").append("not null,").append("city_n").append(" int(3) ").append("not null,").append("address").append(" varchar(300),").append("home").append(" varchar(300),").append("sign").append(" varchar(210),").append("remark").append(" varchar(300),").append("weibo").append(" varchar(60),").append("weixin").append(" varchar(60),").append("join_time").append(" varchar(60),").append("active_flag").append(" int(3)").append(")").toString());
            ContentValues contentvalues4 = new ContentValues();
            // hasdata is set to 0 on every userbase row, clearing that marker now that userfield
            // has been emptied.
            contentvalues4.put("hasdata", Integer.valueOf(0));
            sqlitedatabase.update("userbase", contentvalues4, null, null);
            // msg_userupdate is recreated empty, now with flag columns for inner position,
            // phone_4, weixin, weibo and grade.
            if(ChatDatabase.tableExists(sqlitedatabase, "msg_userupdate"))
            {
                sqlitedatabase.execSQL((new StringBuilder("drop table ")).append("msg_userupdate").toString());
            }
            sqlitedatabase.execSQL((new StringBuilder("create table ")).append("msg_userupdate").append("(").append("mid").append(" INTEGER PRIMARY KEY autoincrement,").append("loginUID").append(" int(10) ").append("not null,").append("typeid").append(" int(5) ").append("not null,").append("ufid").append(" int(10) ").append("not null,").append("uid").append(" int(10) ").append("not null,").append("gid").append(" int(10) ").append("not null,").append("flag_innerPosition").append(" tinyint default 0,").append("flag_phone1").append(" tinyint default 0,").append("flag_phone2").append(" tinyint default 0,").append("flag_phone3").append(" tinyint default 0,").append("flag_phone4").append(" tinyint default 0,").append("flag_email").append(" tinyint default 0,").append("flag_qq").append(" tinyint default 0,").append("flag_weixin").append(" tinyint default 0,").append("flag_weibo").append(" tinyint default 0,").append("flag_company").append(" tinyint default 0,").append("flag_depart").append(" tinyint default 0,").append("flag_position").append(" tinyint default 0,").append("flag_school").append(" tinyint default 0,").append("flag_major").append(" tinyint default 0,").append("flag_grade").append(" tinyint default 0,").append("flag_classes").append(" tinyint default 0,").append("flag_read").append(" tinyint default 0,").append("updatetime").append(" int(10) ").append("not null").append(")").toString());
            if(ChatDatabase.tableExists(sqlitedatabase, "log"))
            {
                sqlitedatabase.execSQL((new StringBuilder("drop table ")).append("log").toString());
            }
            // log is recreated empty, with content declared text instead of the earlier
            // varchar(600).
            sqlitedatabase.execSQL((new StringBuilder("create table ")).append("log").append("(").append("lid").append(" int(10) ").append("primary key,").append("loginUID").append(" int(10),").append("content").append(" text,").append("type").append(" int(5),").append("state").append(" int(5),").append("updatetime").append(" int(11)").append(")").toString());
        }
        // Block for version 5 or below. It recreates userfield, msg_userupdate and log with the
        // same layouts as block 4 and deletes all userbase rows. For a database that also ran
        // block 4, this repeats that work on tables that are already empty.
        if(i <= 5)
        {
            if(ChatDatabase.tableExists(sqlitedatabase, "userfield"))
            {
                sqlitedatabase.execSQL((new StringBuilder("drop table ")).append("userfield").toString());
            }
            owner.userFieldReset = 1;
            sqlitedatabase.execSQL((new StringBuilder("create table ")).append("userfield").append("(").append("ufid").append(" int(10) ").append("not null,").append("loginUID").append(" int(10) ").append("not null, ").append("uid").append(" int(10) ").append("not null,").append("gid").append(" int(10) ").append("not null,").append("name").append(" varchar(30) ").append("not null,").append("pinyin1").append(" varchar(10) ").append("null,").append("pinyin2").append(" varchar(10) ").append("null,").append("pinyin3").append(" varchar(10) ").append("null,").append("pinyin4").append(" varchar(10) ").append("null,").append("pinyin").append(" varchar(20) ").append("null,").append("pinyinallfirst").append(" varchar(10) ").append("null,").append("gender").append(" varchar(1) ").append("not null,").append("grade").append(" varchar(10) ").append("not null,").append("phone_1").append(" varchar(20),").append("phone_2").append(" varchar(20),").append("phone_3").append(" varchar(20),").append("phone_4").append(" varchar(20),").append("email").append(" varchar(30),").append("qq").append(" varchar(20),").append("inner_position").append(" varchar(60),").append("company").append(" varchar(300),").append("depart").append(" varchar(60),").append("position").append(" varchar(60),").append("birthday").append(" varchar(30),").append("birthday_time").append(" int(10),").append("school").append(" varchar(60),").append("major").append(" varchar(60),").append("classes").append(" varchar(60),").append("student_id").append(" varchar(20),").append("province").append(" int(3) ").append("not null,").append("city").append(" int(3) ").append("not null,").append("province_n").append(" int(3) ").append("not null,").append("city_n").append(" int(3) ").append("not null,").append("address").append(" varchar(300),").append("home").append(" varchar(300),").append("sign").append(" varchar(210),").append("remark").append(" varchar(300),").append("weibo").append(" varchar(60),").append("weixin").append(" varchar(60),").append("join_time").append(" varchar(60),").append("active_flag").append(" int(3)").append(")").toString());
            // A null whereClause deletes every userbase row. Blocks 4 and 6 only reset hasdata
            // instead.
            sqlitedatabase.delete("userbase", null, null);
            if(ChatDatabase.tableExists(sqlitedatabase, "msg_userupdate"))
            {
                sqlitedatabase.execSQL((new StringBuilder("drop table ")).append("msg_userupdate").toString());
            }
            sqlitedatabase.execSQL((new StringBuilder("create table ")).append("msg_userupdate").append("(").append("mid").append(" INTEGER PRIMARY KEY autoincrement,").append("loginUID").append(" int(10) ").append("not null,").append("typeid").append(" int(5) ").append("not null,").append("ufid").append(" int(10) ").append("not null,").append("uid").append(" int(10) ").append("not null,").append("gid").append(" int(10) ").append("not null,").append("flag_innerPosition").append(" tinyint default 0,").append("flag_phone1").append(" tinyint default 0,").append("flag_phone2").append(" tinyint default 0,").append("flag_phone3").append(" tinyint default 0,").append("flag_phone4").append(" tinyint default 0,").append("flag_email").append(" tinyint default 0,").append("flag_qq").append(" tinyint default 0,").append("flag_weixin").append(" tinyint default 0,").append("flag_weibo").append(" tinyint default 0,").append("flag_company").append(" tinyint default 0,").append("flag_depart").append(" tinyint default 0,").append("flag_position").append(" tinyint default 0,").append("flag_school").append(" tinyint default 0,").append("flag_major").append(" tinyint default 0,").append("flag_grade").append(" tinyint default 0,").append("flag_classes").append(" tinyint default 0,").append("flag_read").append(" tinyint default 0,").append("updatetime").append(" int(10) ").append("not null").append(")").toString());
            if(ChatDatabase.tableExists(sqlitedatabase, "log"))
            {
                sqlitedatabase.execSQL((new StringBuilder("drop table ")).append("log").toString());
            }
            sqlitedatabase.execSQL((new StringBuilder("create table ")).append("log").append("(").append("lid").append(" int(10) ").append("primary key,").append("loginUID").append(" int(10),").append("content").append(" text,").append("type").append(" int(5),").append("state").append(" int(5),").append("updatetime").append(" int(11)").append(")").toString());
        }
        // Block for version 6 or below. It adds ps to msg_activity and info_admin to personal by
        // rebuilding both tables, recreates userfield with flag_admin, and creates p_bi.
        if(i <= 6)
        {
            // msg_activity must exist here. Block 3 creates it when missing, but a database
            // starting at 4 to 6 must already have it, or the rename throws.
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("msg_activity").append(" RENAME TO ").append("temp_msg_activity").toString());
            sqlitedatabase.execSQL((new StringBuilder("CREATE TABLE ")).append("msg_activity").append("(").append("aid").append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append("mid").append(" int(10),").append("loginUID").append(" int(10),").append("gid").append(" int(10),").append("from_uid").append(" int(10),").append("title").append(" varchar(150),").append("organizer").append(" varchar(150),").append("content").append(" text,").append("url").append(" varchar(200),").append("image_url").append(" varchar(200),").append("start_time").append(" int(10),").append("end_time").append(" int(10),").append("location").append(" varchar(150),").append("type").append(" int(5),").append("flag_read").append(" tinyint default 0,").append("flag_signup").append(" tinyint,").append("flag_report").append(" tinyint default 0,").append("recent_signup").append(" text,").append("ps").append(" varchar(600),").append("updatetime").append(" int(10)").append(")").toString());
            // Twenty values for twenty columns. aid is copied explicitly, so existing
            // AUTOINCREMENT ids are kept rather than renumbered. The new ps column gets "".
            sqlitedatabase.execSQL((new StringBuilder("INSERT INTO ")).append("msg_activity").append(" SELECT ").append("aid").append(", ").append("mid").append(", ").append("loginUID").append(", ").append("gid").append(", ").append("from_uid").append(", ").append("title").append(", ").append("organizer").append(", ").append("content").append(", ").append("url").append(", ").append("image_url").append(", ").append("start_time").append(", ").append("end_time").append(", ").append("location").append(", ").append("type").append(", ").append("flag_read").append(", ").append("flag_signup").append(", ").append("flag_report").append(", ").append("recent_signup").append(", \"\", ").append("updatetime").append(" FROM ").append("temp_msg_activity").toString());
            sqlitedatabase.execSQL((new StringBuilder("DROP TABLE ")).append("temp_msg_activity").toString());
            if(ChatDatabase.tableExists(sqlitedatabase, "userfield"))
            {
                sqlitedatabase.execSQL((new StringBuilder("DROP TABLE ")).append("userfield").toString());
            }
            owner.userFieldReset = 1;
            // flag_admin is added as the last column, defaulting to 0; the layouts built in blocks
            // 4 and 5 lack it.
            sqlitedatabase.execSQL((new StringBuilder("create table ")).append("userfield").append("(").append("ufid").append(" int(10) ").append("not null,").append("loginUID").append(" int(10) ").append("not null, ").append("uid").append(" int(10) ").append("not null,").append("gid").append(" int(10) ").append("not null,").append("name").append(" varchar(30) ").append("not null,").append("pinyin1").append(" varchar(10) ").append("null,").append("pinyin2").append(" varchar(10) ").append("null,").append("pinyin3").append(" varchar(10) ").append("null,").append("pinyin4").append(" varchar(10) ").append("null,").append("pinyin").append(" varchar(20) ").append("null,").append("pinyinallfirst").append(" varchar(10) ").append("null,").append("gender").append(" varchar(1) ").append("not null,").append("grade").append(" varchar(10) ").append("not null,").append("phone_1").append(" varchar(20),").append("phone_2").append(" varchar(20),").append("phone_3").append(" varchar(20),").append("phone_4").append(" varchar(20),").append("email").append(" varchar(30),").append("qq").append(" varchar(20),").append("inner_position").append(" varchar(60),").append("company").append(" varchar(300),").append("depart").append(" varchar(60),").append("position").append(" varchar(60),").append("birthday").append(" varchar(30),").append("birthday_time").append(" int(10),").append("school").append(" varchar(60),").append("major").append(" varchar(60),").append("classes").append(" varchar(60),").append("student_id").append(" varchar(20),").append("province").append(" int(3) ").append("not null,").append("city").append(" int(3) ").append("not null,").append("province_n").append(" int(3) ").append("not null,").append("city_n").append(" int(3) ").append("not null,").append("address").append(" varchar(300),").append("home").append(" varchar(300),").append("sign").append(" varchar(210),").append("remark").append(" varchar(300),").append("weibo").append(" varchar(60),").append("weixin").append(" varchar(60),").append("join_time").append(" varchar(60),").append("active_flag").append(" int(3),").append("flag_admin").append(" tinyint default 0)").toString());
            ContentValues contentvalues5 = new ContentValues();
            contentvalues5.put("hasdata", Integer.valueOf(0));
            // As in block 4, hasdata is reset to 0 on every userbase row after userfield has been
            // emptied.
            sqlitedatabase.update("userbase", contentvalues5, null, null);
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("personal").append(" RENAME TO ").append("temp_personal").toString());
            sqlitedatabase.execSQL((new StringBuilder("CREATE TABLE ")).append("personal").append("(").append("uid").append(" int(10) ").append("not null,").append("username").append(" varchar(30) ").append("null,").append("pw").append(" varchar(50) ").append("null,").append("pwlength").append(" int(10) ").append("null,").append("logintime").append(" varchar(10) ").append("null,").append("updatetime").append(" varchar(10) ").append("null,").append("pg_updatetime").append(" varchar(10) ").append("null,").append("hasgrouplist").append(" int(5) default 1,").append("haspgrouplist").append(" int(5) default 1,").append("token").append(" varchar(50) null,").append("temp_token").append(" varchar(50) null,").append("flag_msg_userupdate").append(" tinyint default 1,").append("flag_msg_birthday").append(" tinyint default 1,").append("msg_birthday_lastupdate").append(" int(5) default -1,").append("info_admin").append(" text,").append("lastopenGID").append(" int(10) ").append("not null").append(")").toString());
            // Sixteen values for sixteen columns. info_admin receives "" and, unlike the earlier
            // placeholders, no update follows. Existing rows keep the empty string, while rows
            // inserted later without it get NULL because the column has no default.
            sqlitedatabase.execSQL((new StringBuilder("INSERT INTO ")).append("personal").append(" SELECT ").append("uid").append(", ").append("username").append(", ").append("pw").append(", ").append("pwlength").append(", ").append("logintime").append(", ").append("updatetime").append(", ").append("pg_updatetime").append(", ").append("hasgrouplist").append(", ").append("haspgrouplist").append(", ").append("token").append(", ").append("temp_token").append(", ").append("flag_msg_userupdate").append(", ").append("flag_msg_birthday").append(", ").append("msg_birthday_lastupdate").append(", \"\", ").append("lastopenGID").append(" FROM ").append("temp_personal").toString());
            sqlitedatabase.execSQL((new StringBuilder("DROP TABLE ")).append("temp_personal").toString());
            // Plain CREATE TABLE, which throws if p_bi already exists.
            sqlitedatabase.execSQL((new StringBuilder("CREATE TABLE ")).append("p_bi").append("(").append("uid").append(" int(10) ").append("not null,").append("gid").append(" int(10),").append("type").append(" tinyint,").append("time").append(" int(10),").append("value").append(" varchar(50)").append(")").toString());
        }
        // Most blocks from here on only append columns or add tables. ADD COLUMN puts the column
        // at the end and fills existing rows with its default, or NULL, so no rebuild or copy is
        // needed.
        if(i <= 7)
        {
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("userbase").append(" ADD ").append("first_open").append(" int(1) NOT NULL DEFAULT 1").toString());
            // Sets first_open on every existing row. The string '1' is stored as integer 1 because
            // the int column has integer affinity.
            sqlitedatabase.execSQL((new StringBuilder("UPDATE ")).append("userbase").append(" set ").append("first_open").append("='1'").toString());
        }
        if(i <= 8)
        {
            // avatar has no default, so existing userfield rows get NULL.
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("userfield").append(" ADD COLUMN avatar varchar(200) ").toString());
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("personal").append(" ADD COLUMN flag_msg_savenative tinyint default 1 ").toString());
            // A column added to userfield is also appended to owner.fieldNames as '&name', the
            // form splitFields expects, so the list built at the end of the method includes
            // avatar. avatarAdded is static on ChatDatabase and shared across instances, unlike
            // the instance flags set elsewhere here.
            owner.fieldNames.append("&avatar");
            ChatDatabase.avatarAdded = true;
        }
        if(i <= 9)
        {
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("personal").append(" ADD COLUMN real_name varchar(10) ").toString());
        }
        if(i <= 10)
        {
            // msg_activity gains comment_time and msg_discuss is created. Block 12 adds is_new to
            // msg_discuss, so a database starting at 11 or 12 must already have that table.
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("msg_activity").append(" ADD COLUMN comment_time int(10)").toString());
            sqlitedatabase.execSQL((new StringBuilder("create table ")).append("msg_discuss").append("(").append("did").append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append("mcid").append(" int(10),").append("mid").append(" int(10),").append("gid").append(" int(10),").append("loginUID").append(" int(10),").append("name").append(" text,").append("to_name").append(" text,").append("groupby").append(" text,").append("from_uid").append(" int(10),").append("to_uid").append(" int(10),").append("comment").append(" text,").append("type").append(" int(5),").append("update_time").append(" int(10),").append("create_time").append(" int(10)").append(")").toString());
        }
        // No braces: only the single following statement belongs to this if.
        if(i <= 11)
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("personal").append(" ADD COLUMN msg_updatetime int(10)").toString());
        if(i <= 12)
        {
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("msg_discuss").append(" ADD COLUMN is_new int(5)").toString());
            // p_chat, p_chatuser and p_chatcontent are created without existence checks. Block 13
            // immediately adds columns to p_chatcontent, so blocks 12 and 13 must stay in this
            // order.
            sqlitedatabase.execSQL((new StringBuilder("CREATE TABLE ")).append("p_chat").append("(").append("loginUid").append(" int(10) not null,").append("chatid").append(" int(10) not null,").append("create_uid").append(" int(10),").append("gid").append(" int(10),").append("another_uid").append(" int(10),").append("type").append(" int(5),").append("update_time").append(" int(10),").append("chat_avatar").append(" varchar(100),").append("create_time").append(" int(10),").append("chatname").append(" varchar(50)").append(")").toString());
            sqlitedatabase.execSQL((new StringBuilder("CREATE TABLE ")).append("p_chatuser").append("(").append("loginUid").append(" int(10) not null,").append("chatid").append(" int(10) not null,").append("uid").append(" int(10),").append("name").append(" varchar(20),").append("avatar").append(" varchar(100),").append("no_push_flag").append(" int(2),").append("black_flag").append(" int(2),").append("active_flag").append(" int(2),").append("update_time").append(" int(10),").append("join_time").append(" int(10),").append("quit_mode").append(" int(5)").append(")").toString());
            sqlitedatabase.execSQL((new StringBuilder("CREATE TABLE ")).append("p_chatcontent").append("(").append("loginUid").append(" int(10) not null,").append("chatid").append(" int(10) not null,").append("from_uid").append(" int(10),").append("content").append(" varchar(1000),").append("attachment").append(" varchar(500),").append("another_uid").append(" int(10),").append("voice_time").append(" int(5),").append("info_flag").append(" int(5),").append("voice_read_flag").append(" int(5),").append("type").append(" int(5),").append("receive_time").append(" int(10),").append("receive_mill_time").append(" int(6),").append("milli_time").append(" int(5),").append("send_time").append(" int(10)").append(")").toString());
            // Marks on the owner that the chat tables were created during this upgrade.
            owner.chatTablesCreated = true;
        }
        if(i <= 13)
        {
            // Block for version 13 or below. It appends five columns to msg_activity, authority to
            // userfield, four columns to p_chatcontent and two to msg_userupdate, and creates
            // msg_supply_deman. Each column needs its own execSQL because one SQLite ALTER TABLE
            // adds a single column.
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("msg_activity").append(" ADD COLUMN msg_check_in int(2)").toString());
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("msg_activity").append(" ADD COLUMN msg_longitude").append(" varchar(50)").toString());
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("msg_activity").append(" ADD COLUMN msg_latitude").append(" varchar(50)").toString());
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("msg_activity").append(" ADD COLUMN need_execute_flag").append(" int(2)").toString());
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("msg_activity").append(" ADD COLUMN is_executed_flag").append(" int(2)").toString());
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("userfield").append(" ADD COLUMN authority").append(" int(2)").toString());
            // authority is recorded twice for the owner: as a flag, and as '&authority' in
            // fieldNames for the final split.
            owner.authorityAdded = true;
            owner.fieldNames.append("&authority");
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("p_chatcontent").append(" ADD COLUMN message_send_success_or_fail").append(" int(2)").toString());
            // message_draught and at_me default to 0 for existing chat rows.
            // message_send_success_or_fail has no default and stays NULL.
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("p_chatcontent").append(" ADD COLUMN message_draught").append(" int(2) default 0").toString());
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("p_chatcontent").append(" ADD COLUMN at_me").append(" int(2) default 0").toString());
            // Plain CREATE TABLE, which throws if msg_supply_deman already exists.
            sqlitedatabase.execSQL((new StringBuilder("CREATE TABLE ")).append("msg_supply_deman").append("(").append("mid").append(" INTEGER PRIMARY KEY autoincrement,").append("loginUID").append(" int(10) ").append("not null,").append("ufid").append(" int(10) ").append("not null,").append("uid").append(" int(10) ").append("not null,").append("gid").append(" int(10) ").append("not null,").append("flag_read").append(" tinyint default 0,").append("flag_remark").append(" tinyint default 0,").append("flag_sign").append(" tinyint default 0,").append("updatetime").append(" int(10) ").append("not null").append(")").toString());
            String msg = "isexist="+ChatDatabase.tableExists(sqlitedatabase, "msg_supply_deman");
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("p_chatcontent").append(" ADD COLUMN at_personal_uid").append(" varchar(50)").toString());
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("msg_userupdate").append(" ADD COLUMN flag_remark").append(" int(2) default 0").toString());
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("msg_userupdate").append(" ADD COLUMN flag_sign").append(" int(2) default 0").toString());
        }
        // Block for version 14 or below. It creates the topic tables, adds group columns to
        // userbase and adds topic_updatetime to personal.
        if(i <= 14)
        {
            owner.topicTablesCreated = true;
            // p_topic and p_topiccomment have no primary key or uniqueness constraint, so the
            // database accepts duplicate tid or tcid rows.
            sqlitedatabase.execSQL((new StringBuilder("CREATE TABLE ")).append("p_topic").append("(").append("tid").append(" int(10) ").append("not null,").append("loginUID").append(" int(10) ").append("not null,").append("gid").append("  int(10) ").append("not null,").append("forward_tid").append("  int(10),").append("forward_tag").append("  varchar(50),").append("forward_comment").append("  varchar(140),").append("type").append(" tinyint(3),").append("from_uid").append(" int(10),").append("from_name").append(" varchar(30),").append("avatar").append(" varchar(20),").append("content").append(" varchar(500),").append("attachment").append(" varchar(500),").append("local_attachment").append(" varchar(500),").append("read_flag").append(" int(2) default 0,").append("create_time").append(" int(10)").append(")").toString());
            sqlitedatabase.execSQL((new StringBuilder("CREATE TABLE ")).append("p_topiccomment").append("(").append("tcid").append(" int(10) ").append("not null,").append("loginUID").append(" int(10) ").append("not null,").append("tid").append(" int(10) ").append("not null,").append("gid").append(" int(10) ").append("not null,").append("from_uid").append(" int(10),").append("from_name").append(" varchar(30),").append("avatar").append(" varchar(20),").append("to_uid").append(" int(30),").append("to_name").append(" varchar(30),").append("type").append(" tinyint(3),").append("content").append(" varchar(500),").append("read_flag").append(" int(2) default 0,").append("attachment").append(" varchar(500),").append("create_time").append(" int(10)").append(")").toString());
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("userbase").append(" ADD COLUMN gid_logo").append(" varchar(50)").toString());
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("userbase").append(" ADD COLUMN tg_name").append(" varchar(50)").toString());
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("userbase").append(" ADD COLUMN tg_image").append(" varchar(50)").toString());
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("userbase").append(" ADD COLUMN no_topic_flag").append(" int(2) default 0").toString());
            // topic_updatetime starts at 0 for existing personal rows.
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("personal").append(" ADD COLUMN topic_updatetime").append(" int(10) default 0").toString());
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("userbase").append(" ADD COLUMN topic_hidden").append(" int(2) default 0").toString());
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("userbase").append(" ADD COLUMN subgroupby_flag").append(" int(2) default 0").toString());
            // Both this block and block 16 set userbaseFlagsAdded, so it is true after an upgrade
            // from any version up to 16.
            owner.userbaseFlagsAdded = true;
        }
        if(i <= 15)
        {
            // Existing userfield rows get inner_order 0. The name is appended to fieldNames as
            // avatar and authority are.
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("userfield").append(" ADD COLUMN inner_order").append(" float(4) default 0").toString());
            owner.fieldNames.append("&inner_order");
        }
        if(i <= 16)
        {
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("userbase").append(" ADD COLUMN super_flag").append(" int(2) default 0").toString());
            owner.userbaseFlagsAdded = true;
        }
        // Block for version 17 or below. Every pg_base row gets hasdata '0', stored as integer 0
        // by the int affinity. pg_field is recreated empty with columns like userfield's.
        if(i <= 17)
        {
            if(ChatDatabase.tableExists(sqlitedatabase, "pg_base"))
            {
                sqlitedatabase.execSQL((new StringBuilder("update pg_base set hasdata='0'")).toString());
            }
            if(ChatDatabase.tableExists(sqlitedatabase, "pg_field"))
            {
                sqlitedatabase.execSQL((new StringBuilder("drop table ")).append("pg_field").toString());
            }
            sqlitedatabase.execSQL((new StringBuilder("create table ")).append("pg_field").append("(").append("loginUID").append(" int(10),").append("pgfid").append(" int(10),").append("pgid").append(" int(10),").append("name").append(" varchar(60),").append("gender").append(" varchar(1) ").append("not null,").append("grade").append(" varchar(10) ").append("not null,").append("phone").append(" varchar(20),").append("phone_2").append(" varchar(20),").append("phone_3").append(" varchar(20),").append("phone_4").append(" varchar(20),").append("email").append(" varchar(30),").append("qq").append(" varchar(20),").append("inner_position").append(" varchar(60),").append("company").append(" varchar(300),").append("depart").append(" varchar(60),").append("position").append(" varchar(60),").append("birthday").append(" varchar(30),").append("school").append(" varchar(60),").append("major").append(" varchar(60),").append("classes").append(" varchar(60),").append("student_id").append(" varchar(20),").append("province").append(" int(3) ").append("not null,").append("city").append(" int(3) ").append("not null,").append("province_n").append(" int(3) ").append("not null,").append("city_n").append(" int(3) ").append("not null,").append("address").append(" varchar(150),").append("home").append(" varchar(300),").append("sign").append(" varchar(210),").append("remark").append(" varchar(300),").append("weibo").append(" varchar(60),").append("weixin").append(" varchar(60),").append("join_time").append(" varchar(60),").append("groupby").append(" varchar(60)").append(")").toString());
        }
        // Last block. A further schema step would follow as if(i <= 19), together with raising the
        // version passed to super.
        if(i <= 18)
            sqlitedatabase.execSQL((new StringBuilder("ALTER TABLE ")).append("personal").append(" ADD COLUMN flag_userextra").append(" tinyint default 0 ").toString());
        // Runs after every block, whatever i was. fieldNames only gains entries in blocks 8, 13
        // and 15, so the result depends on the starting version. Example: from version 14, if
        // fieldNames held no '&' beforehand, only "&inner_order" is appended and fieldList becomes
        // ["inner_order"]. From 16, nothing is appended and fieldList becomes null.
        owner.fieldList = SchemaOpenHelper.splitFields(owner.fieldNames);
    }

}
