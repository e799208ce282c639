package com.selnevio.lib.utils.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageStore implements ChatDataSource {

    private SQLiteDatabase db;

    public MessageStore(SQLiteDatabase db){
        this.db = db;
    }

    public final Cursor queryActivityById(int aid){
        return db.query("msg_activity", activityColumns, "aid=" + aid,
                null, null, null, null);
    }

    public final Cursor queryActivitySignupInfo(int aid){
        return db.query("msg_activity", new String[]{"flag_signup", "ps"}, "aid=" + aid,
                null, null, null, null);
    }

    public final void saveLocalActivity(int loginUID, String title, String place, String imgUrl,
                                        long beginTime, long endTime, String location, String des){
        Cursor cursor = db.query("msg_activity", new String[]{"aid"}, "type=-1",
                null, null, null, null);
        if (!cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            values.put("mid", 0);
            values.put("loginUID", loginUID);
            values.put("gid", 0);
            values.put("from_uid", 0);
            values.put("title", title);
            values.put("organizer", place);
            values.put("content", des);
            values.put("image_url", imgUrl);
            values.put("start_time", beginTime);
            values.put("end_time", endTime);
            values.put("location", location);
            values.put("type", -1);
            db.insert("msg_activity", null, values);
        }
    }

    public final void markType15ActivityRead(int loginUID) {
        ContentValues values = new ContentValues();
        values.put("flag_read", 1);
        db.update("msg_activity", values, "loginUID=" + loginUID + " and (type=15)", null);
    }

    public final void markType78ActivityRead(int loginUID) {
        ContentValues values = new ContentValues();
        values.put("flag_read", 1);
        db.update("msg_activity", values, "loginUID=" + loginUID + " and (type=8 or type=7)", null);
    }

    private boolean hasActivity(int loginUid, int mid){
        Cursor cursor = db.query("msg_activity", new String[]{"mid"}, "loginUID=? and mid=?", new String[] {
                loginUid + "", mid + "" }, null, null, null);
        try {
            if (cursor.moveToNext()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public final void saveActivities(int loginUid, JSONArray ja) throws JSONException {
        int count = ja.length();
        String log = "message----" + ja;
        for (int i = 0; i < count; i++) {
            JSONObject jo = ja.getJSONObject(i);
            if (jo.isNull("mid")) {
                break;
            }
            int mid = jo.getInt("mid");

            if (jo.isNull("gid")) {
                break;
            }
            int gid = jo.getInt("gid");

            if (jo.isNull("type")) {
                break;
            }
            int type = jo.getInt("type");

            if ((isActivityMsgEnabled(loginUid, gid))
                    && ((type == 5) || (type == 7) || (type == 8)
                    || (type == 12) || (type == 13) || (type == 14)
                    || (type == 31) || (type == 32)
                    || (type == 33) || (type == 34) || (type == 35)
                    || (type == 15) || (type == 16))) {
                ContentValues values = new ContentValues();
                values.put("mid", mid);
                values.put("loginUID", loginUid);
                values.put("gid", gid);
                values.put("from_uid", jo.getInt("from_uid"));
                values.put("title", jo.getString("title"));
                values.put("organizer", jo.getString("organizer"));
                values.put("content", jo.getString("content"));
                values.put("url", jo.getString("url"));
                values.put("image_url", jo.getString("image"));
                values.put("start_time", jo.getInt("start_time"));
                values.put("end_time", jo.getInt("end_time"));
                values.put("location", jo.getString("location"));
                values.put("type", type);
                values.put("flag_signup", jo.getInt("attend_flag"));
                values.put("need_execute_flag", jo.getInt("need_execute_flag"));
                if (jo.has("update_time")) {
                    values.put("updatetime", jo.getInt("update_time"));
                }
                if (jo.has("name")) {
                    values.put("recent_signup", jo.getString("name"));
                }
                if (jo.has("ps")) {
                    values.put("ps", jo.getString("ps"));
                }
                if (jo.has("lng")) {
                    values.put("msg_longitude", jo.getString("lng"));
                }
                if (jo.has("lat")) {
                    values.put("msg_latitude", jo.getString("lat"));
                }
                if (jo.has("sign_flag")) {
                    values.put("msg_check_in", jo.getString("sign_flag"));
                }

                if (hasActivity(loginUid, mid)) {
                    db.update("msg_activity", values, "loginUID=? and mid=?",
                            new String[]{ loginUid + "",  mid + "" });
                } else {
                    db.insert("msg_activity", null, values);
                }
            }

            //审核消息
            if (type == 10 || type == 1 || type == 11) {
                String msg = "服务器获取，插入数据库---审核消息：" + jo.getString("title");

                ContentValues values = new ContentValues();
                values.put("mid", mid);
                values.put("loginUID", loginUid);
                values.put("gid", gid);
                values.put("from_uid", jo.getInt("from_uid"));
                values.put("title", jo.getString("title"));
                values.put("organizer", jo.getString("organizer"));
                values.put("content", jo.getString("content"));
                values.put("type", type);
                values.put("image_url", jo.getString("image"));
                values.put("location", jo.getString("location"));
                values.put("url", jo.getString("url"));
                if (type == 11) {
                    values.put("ps", jo.getString("from_name"));
                }
                values.put("recent_signup", jo.getInt("attend_flag"));
                values.put("updatetime", jo.getInt("update_time"));

                if (hasActivity(loginUid, mid)) {
                    db.update("msg_activity", values, "loginUID=? and mid=?",
                            new String[]{ loginUid + "",  mid + "" });
                } else {
                    db.insert("msg_activity", null, values);
                }
            }
        }
    }

    private List<Integer> queryDiscussIds(int loginUid, int mid){
        List<Integer> mcids;
        Cursor cursor = db.query("msg_discuss", new String[]{"mcid"}, "loginUID=? and mid=?", new String[] {
                loginUid + "", mid + "" }, null, null, null);
        mcids = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                int mcid = cursor.getInt(cursor
                        .getColumnIndex("mcid"));
                mcids.add(Integer.valueOf(mcid));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mcids;
    }

    public final void saveDiscussions(int loginUid, JSONArray ja, int mid, int gid) throws JSONException {
        int count = ja.length();
        List<Integer> mcids = queryDiscussIds(loginUid, mid);

        for (int i = 0; i < count; i++) {
            JSONObject jo = ja.getJSONObject(i);
            int mcid = jo.getInt("mcid");
            ContentValues values = new ContentValues();
            values.put("mid", mid);
            values.put("gid", gid);
            values.put("mcid", mcid);
            values.put("type", jo.getString("type"));
            values.put("loginUID", loginUid);
            values.put("from_uid", jo.getString("from_uid"));
            values.put("to_uid", jo.getString("to_uid"));
            values.put("to_name", jo.getString("to_name"));
            values.put("comment", jo.getString("comment"));
            values.put("name", jo.getString("name"));
            values.put("groupby", jo.getString("groupby"));
            values.put("create_time", jo.getString("create_time"));
            values.put("update_time", jo.getString("update_time"));
            int user_id = Integer.parseInt(jo.getString("from_uid"));

            int type = Integer.parseInt(jo.getString("type"));
            int flag = 0;
            if (user_id == loginUid) {
                flag = 1;
            }
            if (type == 2) {
                values.put("is_new", flag);
            }
            if (mcids.contains(mcid))
                db.update("msg_discuss", values, "loginUID=? and mid=? and mcid=?",
                        new String[]{
                                loginUid + "",  mid + ""
                                , mcid +""
                        });
            else
                db.insert("msg_discuss", null, values);
        }
    }

    public final boolean hasNewDiscussion(int loginUid, int mid){
        boolean hasNewDiscuss = false;
        Cursor cursorDis = null;
        cursorDis = db.query("msg_discuss", new String[] { "is_new" }, "loginUID=" + loginUid + " and mid=" + mid + " and " + "type=2", null,
                null, null, null);
        try {
            while (cursorDis.moveToNext()) {
                int is_new = cursorDis.getInt(cursorDis
                        .getColumnIndex("is_new"));
                if (is_new == 0) {
                    hasNewDiscuss = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorDis.close();
        }


        return hasNewDiscuss;
    }

    public final void updateCommentTime(int loginUID, int mid, int commentTime){
        ContentValues values = new ContentValues();
        values.put("comment_time", commentTime);
        db.update("msg_activity", values, "loginUID=? and mid=?", new String[] {
                loginUID + "",  mid + "" });
    }

    public final int getCommentTime(int loginUID, int mid){
        Cursor cursorA = db.query("msg_activity", new String[]{"comment_time"}, "loginUID=" + loginUID + " and mid=" + mid,
                null, null, null, "updatetime desc");
        int commentTime = 0;
        try {
            while (cursorA.moveToNext()) {
                commentTime = cursorA.getInt(cursorA.getColumnIndex("comment_time"));
            }
            String log = "comment_time===" + commentTime;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursorA != null) {
                cursorA.close();
            }
        }
        return commentTime;
    }

    public final String getCheckInContent(int loginUID, int gid, int mid){
        String content = "";
        Cursor cursor = null;
        try {
            cursor = db.query("msg_activity",
                    new String[] { "content", "location" }, "loginUid=" + loginUID + " and mid=" + mid + " and gid=" + gid + " and type=16", null,
                    null, null, null);

            String location = "";
            while (cursor.moveToNext()) {
                if (cursor != null) {
                    location = cursor.getString(cursor.getColumnIndex("location"));
                    content = cursor.getString(cursor.getColumnIndex("content"));
                    if (location != null && !location.equals("")) {
                        content = location + "&" + content;
                    }

                    return content;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    public final void markDiscussionNew(int loginUid, int mid){
        ContentValues values = new ContentValues();
        values.put("is_new", 1);
        db.update("msg_discuss", values, "loginUID=" + loginUid + " and mid=" + mid + " and " + "type=2" + " and " + "is_new=0",
                null);
    }


    public final void saveDiscussion(int loginUid, JSONObject jo, int mid, int gid) throws JSONException {
        List<Integer> mcids = queryDiscussIds(loginUid, mid);

        int mcid = jo.getInt("mcid");
        ContentValues values = new ContentValues();
        values.put("mid", mid);
        values.put("gid", gid);
        values.put("mcid", mcid);
        values.put("type", jo.getString("type"));
        values.put("loginUID", loginUid);
        values.put("from_uid", jo.getString("from_uid"));
        values.put("to_uid", jo.getString("to_uid"));
        values.put("to_name", jo.getString("to_name"));
        values.put("comment", jo.getString("comment"));
        values.put("name", jo.getString("name"));
        values.put("groupby", jo.getString("groupby"));
        values.put("create_time", jo.getString("create_time"));
        values.put("update_time", jo.getString("update_time"));
        int user_id = Integer.parseInt(jo.getString("from_uid"));

        int type = Integer.parseInt(jo.getString("type"));
        int flag = 0;
        if (user_id == loginUid) {
            flag = 1;
        }
        if (type == 2) {
            values.put("is_new", flag);
        }
        if (mcids.contains(mcid))
            db.update("msg_discuss", values, "loginUID=? and mid=? and mcid=?",
                    new String[] {
                            loginUid + "",  mid + ""
                            , mcid +""
                    });
        else
            db.insert("msg_discuss", null, values);
    }

    public final Cursor queryDiscussions(int loginUid, int mid){
        return db.query("msg_discuss", discussColumns, "loginUID=" + loginUid + " and mid=" + mid, null, null, null, "update_time asc");
    }

    public final boolean hasSelfDiscussion(int loginUid, int mid){
        boolean hasSelfDisscuss = false;

        Cursor cursorDis = db.query("msg_discuss", discussColumns, "loginUID=" + loginUid + " and mid=" + mid + " and type=1 and from_uid=" + loginUid,
                null, null, null, "update_time desc");

        try {
            while (cursorDis.moveToNext()) {
                hasSelfDisscuss = true;
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursorDis != null)
                cursorDis.close();
        }

        return hasSelfDisscuss;
    }


    public final int countDiscussions(int loginUid, int mid){
        int discNum = 0;
        Cursor cursorDis = null;
        cursorDis = db.query("msg_discuss", discussColumns, "loginUID=" + loginUid + " and mid=" + mid + " and type=1",
                null, null, null, "update_time desc");
        try {
            discNum = cursorDis.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursorDis != null) {
                cursorDis.close();
            }
        }
        return discNum;
    }

    public final void updateActivityPs(int aid, String ps){
        ContentValues values = new ContentValues();
        values.put("ps", ps);
        db.update("msg_activity", values, "aid=" + aid, null);
    }

    public final Cursor queryReadOrganizerActivities(int loginUid){
        return db.query("msg_activity", activityColumns, "loginUID=" + loginUid + " and flag_read=1 and "
                        + "(type=5 or type=-1)",
                null, null, null, "updatetime desc");
    }

    public final Cursor queryUnreadOrganizerActivities(int loginUid){
        return db.query("msg_activity", activityColumns, "loginUID=" + loginUid + " and flag_read=0 and "
                        + "(type=5 or type=-1)",
                null, null, null, "updatetime desc");
    }

    public final Cursor querySignedUpActivities(int loginUid){
        return db.query("msg_activity", activityColumns,
                "loginUID=" + loginUid + " and flag_signup=1 and " + "(type=5 or type=-1)", null, null, null,
                "updatetime desc");
    }

    public final Cursor queryUnreadActivitiesByType(int loginUid, int type){
        return db.query("msg_activity", activityColumns, "loginUID=" + loginUid + " and flag_read=0 and type=" + type,
                null, null, null, "updatetime desc");
    }

    public final Cursor queryReadActivitiesByType(int loginUid, int type){
        return db.query("msg_activity", activityColumns, "loginUID=" + loginUid + " and flag_read=1 and type=" + type,
                null, null, null, "updatetime desc");
    }

    public final void markActivitiesReadByType(int loginUID, int type){
        ContentValues values = new ContentValues();
        values.put("flag_read", 1);
        db.update("msg_activity", values, "loginUID=" + loginUID + " and " + "(type=" + type + ")", null);
    }
    public final int getUnreadCount(int loginUid){

        int number = 0;
        Cursor cursor = null;
        try {

            if (ChatDatabase.instance.hasCheckInMsgFlag(loginUid)) {
                cursor = queryUnreadCheckInActivities(loginUid);
                number += cursor.getCount();
            }

            //用户修改档案
            if (hasUserUpdateFlag(loginUid)) {
                cursor = db.query("msg_userupdate",
                        new String[] {"mid"}, "loginUID=? and flag_read=0",
                        new String[] {loginUid + ""}, null, null, null);
                number += cursor.getCount();
            }
            String sql = "select 1 from msg_activity where loginUID='" + loginUid + "' and flag_read='0' " + " and (type='7' or type='8' or type='5'";
            if (AppConfig.includeType15) {
                sql += " or type = '15'";
            }
            sql += " or type = '12'";
            sql += " or type = '13'";
            sql += " or type = '14'";
            sql += ")";
            cursor = db.rawQuery(sql, null);
            number += cursor.getCount();
            //生日
            if (hasBirthdayFlag(loginUid)) {
                number += getUnreadBirthdayToday(loginUid);
            }
            if (AppConfig.supplyDemandEnabled) {
                //供求
                cursor = querySupplyRemarkUnread(loginUid);
                number += cursor.getCount();
            }
            //最新一条未读时直接显示99
            cursor = ChatDatabase.instance.queryLatestReadState(loginUid);
            if (cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndex("read_flag")) == 0) {
                    number = 99;
                }
            }
        }
        catch (Exception exc){
            exc.printStackTrace();
        }
        finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return number;

    }

    public final Cursor querySupplyRemarkUnread(int loginUid){
        return db.query("msg_supply_deman", supplyDemandColumns, "loginUID=" + loginUid + " and flag_read=0 "
                        + "and (flag_remark=1 or flag_sign=1) ", null, null, null,
                "updatetime desc");
    }

    public final Cursor queryUnreadUserUpdates(int loginUid, int uid) {
        return db.query("msg_userupdate", userUpdateColumns,
                "loginUID=? and uid=? and typeid=? and flag_read=0", new String[] {
                        loginUid + "",
                        uid + "",
                        "514"
                }, null, null, null);
    }

    public final void markUserUpdateReadByMid(int mid) {
        ContentValues values = new ContentValues();
        values.put("flag_read", 1);
        db.update("msg_userupdate", values, "mid=?", new String[] {  mid + "" });
    }

    public final Cursor queryReadUserUpdates(int loginUid) {
        return db.query("msg_userupdate", userUpdateColumns, "loginUID=? and flag_read=?",
                new String[] {  loginUid + "", "1" }, null, null, "updatetime desc");
    }

    public final void pruneUserUpdates(int loginUid) {
        Cursor cursor = db.query("msg_userupdate", userUpdateColumns,
                "loginUID=?", new String[] { loginUid + "" }, null, null, "updatetime asc");
        try {
            if (cursor.getCount() >= 100) {
                int dnum = cursor.getCount() - 100;
                db.delete("msg_userupdate", "mid in(?,?)", new String[] {
                        0 + "", dnum + "" });
            }
            while (cursor.moveToNext()) {
                Cursor userCursor = null;
                try {
                    int ufid = cursor.getInt(cursor.getColumnIndex("ufid"));
                    userCursor = db.query("userfield",
                            userFieldIdColumns, "loginUID=? and ufid=?",
                            new String[] { loginUid + "",
                                    ufid + "" }, null, null, null);
                    boolean delete = true;
                    if (userCursor.moveToNext()) {
                        if (cursor.getInt(cursor
                                .getColumnIndex("flag_innerPosition")) == 1 && !StringUtils.isEmpty(userCursor.getString(userCursor.getColumnIndex("inner_position")))) {
                            delete = false;
                        }
                        if (delete && cursor.getInt(cursor.getColumnIndex("flag_phone1")) == 1 && !StringUtils.isEmpty(userCursor.getString(userCursor.getColumnIndex("phone_1")))){
                            delete = false;
                        }
                        if (delete && cursor.getInt(cursor.getColumnIndex("flag_phone2")) == 1 && !StringUtils.isEmpty(userCursor.getString(userCursor.getColumnIndex("phone_2")))){
                            delete = false;
                        }
                        if (delete && cursor.getInt(cursor.getColumnIndex("flag_phone3")) == 1 && !StringUtils.isEmpty(userCursor.getString(userCursor.getColumnIndex("phone_3")))){
                            delete = false;
                        }
                        if (delete && cursor.getInt(cursor.getColumnIndex("flag_phone4")) == 1 && !StringUtils.isEmpty(userCursor.getString(userCursor.getColumnIndex("phone_4")))){
                            delete = false;
                        }
                        if (delete && cursor.getInt(cursor.getColumnIndex("flag_email")) == 1 && !StringUtils.isEmpty(userCursor.getString(userCursor.getColumnIndex("email")))){
                            delete = false;
                        }
                        if (delete && cursor.getInt(cursor.getColumnIndex("flag_qq")) == 1 && !StringUtils.isEmpty(userCursor.getString(userCursor.getColumnIndex("qq")))){
                            delete = false;
                        }
                        if (delete && cursor.getInt(cursor.getColumnIndex("flag_weixin")) == 1 && !StringUtils.isEmpty(userCursor.getString(userCursor.getColumnIndex("weixin")))){
                            delete = false;
                        }
                        if (delete && cursor.getInt(cursor.getColumnIndex("flag_weibo")) == 1 && !StringUtils.isEmpty(userCursor.getString(userCursor.getColumnIndex("weibo")))){
                            delete = false;
                        }
                        if (delete && cursor.getInt(cursor.getColumnIndex("flag_company")) == 1 && !StringUtils.isEmpty(userCursor.getString(userCursor.getColumnIndex("company")))){
                            delete = false;
                        }
                        if (delete && cursor.getInt(cursor.getColumnIndex("flag_depart")) == 1 && !StringUtils.isEmpty(userCursor.getString(userCursor.getColumnIndex("depart")))){
                            delete = false;
                        }
                        if (delete && cursor.getInt(cursor.getColumnIndex("flag_position")) == 1 && !StringUtils.isEmpty(userCursor.getString(userCursor.getColumnIndex("position")))){
                            delete = false;
                        }
                        if (delete && cursor.getInt(cursor.getColumnIndex("flag_school")) == 1 && !StringUtils.isEmpty(userCursor.getString(userCursor.getColumnIndex("school")))){
                            delete = false;
                        }
                        if (delete && cursor.getInt(cursor.getColumnIndex("flag_major")) == 1 && !StringUtils.isEmpty(userCursor.getString(userCursor.getColumnIndex("major")))){
                            delete = false;
                        }
                        if (delete && cursor.getInt(cursor.getColumnIndex("flag_grade")) == 1 && !StringUtils.isEmpty(userCursor.getString(userCursor.getColumnIndex("grade")))){
                            delete = false;
                        }
                        if (delete && cursor.getInt(cursor.getColumnIndex("flag_classes")) == 1 && !StringUtils.isEmpty(userCursor.getString(userCursor.getColumnIndex("classes")))){
                            delete = false;
                        }
                    }
                    if(delete) {
                        db.delete("msg_userupdate", "mid=?",
                                new String[]{cursor.getInt(cursor.getColumnIndex("mid")) + ""});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if(userCursor != null){
                        userCursor.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final Cursor queryUserFieldByUfid(int loginUid, int ufid){
        return db.query("userfield",
                userFieldColumns, "loginUid=" + loginUid + " and ufid=" + ufid ,
                null, null, null, null );
    }

    public final void deleteUserUpdateByMid(int mid){
        db.delete("msg_userupdate", "mid=?", new String[] {mid+""});
    }

    public final void deleteUserUpdatesByUser(int loginUid){
        db.delete("msg_userupdate", "loginUID=" + loginUid, null);
    }

    public final boolean hasUnreadUserUpdate(int loginUid, int ufid){
        Cursor cursor = db.query("msg_userupdate",
                userUpdateColumns, "loginUID=? and ufid=? and typeid=? and flag_read=0",
                new String[] { loginUid + ""
                        , ufid + ""
                        , "514"
                }, null, null, null);
        try {
            if (cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public final boolean hasSupplyDemand(int loginUid, int ufid, int gid){
        Cursor cursor = db.query("msg_supply_deman", null, "loginUID=? and ufid=? and gid=?",
                new String[] { loginUid + "", ufid + "", gid + "" }, null, null, null);
        try {
            if (cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public final void saveActivityField(int loginUid, int mid, String field, String value){
        ContentValues values = new ContentValues();
        values.put(field, value);
        if (hasActivity(loginUid, mid)) {
            db.update("msg_activity", values, "loginUID=? and mid=?",
                    new String[] {
                            loginUid + "",
                            mid + ""
                    });
        } else {
            db.insert("msg_activity", null, values);
        }
    }

    public final void saveActivity(int loginUid, JSONObject jo) throws JSONException {
        int mid = jo.getInt("mid");
        int gid = jo.getInt("gid");

        ContentValues values = new ContentValues();
        values.put("mid", mid);
        values.put("loginUID", loginUid);
        values.put("gid", gid);

        if (jo.has("from_uid")) {
            values.put("from_uid", jo.getInt("from_uid"));
        }
        if (jo.has("title")) {
            values.put("title", jo.getString("title"));
        }
        if (jo.has("organizer")) {
            values.put("organizer", jo.getString("organizer"));
        }
        if (jo.has("content")) {
            values.put("content", jo.getString("content"));
        }
        if (jo.has("url")) {
            values.put("url", (jo.getString("url")));
        }
        if (jo.has("image")) {
            values.put("image_url", jo.getString("image"));
        }
        if (jo.has("start_time"))
            values.put("start_time", jo.getInt("start_time"));
        if (jo.has("end_time"))
            values.put("end_time", jo.getInt("end_time"));
        if (jo.has("location")) {
            values.put("location", jo.getString("location"));
        }
        if (jo.has("type")) {
            values.put("type", jo.getInt("type"));
        }
        if (jo.has("ps")) {
            values.put("ps", jo.getString("ps"));
        }
        if (jo.has("lng")) {
            values.put("msg_longitude", jo.getString("lng"));
        }
        if (jo.has("lat")) {
            values.put("msg_latitude", jo.getString("lat"));
        }
        if (jo.has("sign_flag")) {
            values.put("msg_check_in", jo.getString("sign_flag"));
        }
        if (jo.has("need_execute_flag")) {
            values.put("need_execute_flag", jo.getInt("need_execute_flag"));
        }
        if (jo.has("attend_flag")) {
            values.put("flag_signup", jo.getInt("attend_flag"));
        }
        if (jo.has("update_time")) {
            values.put("updatetime", jo.getInt("update_time"));
        }

        if (hasActivity(loginUid, mid)) {
            db.update("msg_activity", values, "loginUID=? and mid=?",
                    new String[] {
                            loginUid + "",
                            mid + ""
                    });
        } else {
            db.insert("msg_activity", null, values);
        }
    }

    public final boolean isActivityMsgEnabled(int loginUID, int gid){
        boolean isEnable = true;
        if (gid == 0) {
            return isEnable;
        }else{
            isEnable = false;
            Cursor cursor = db.query("userbase", new String[]{"flag_msg_activity"},
                    "uid=" + loginUID + " and gid=" + gid, null, null, null, null);
            try {
                if (cursor.moveToNext()) {
                    int flag = cursor.getInt(cursor.getColumnIndex("flag_msg_activity"));
                    if (flag == 1)
                        isEnable = true;
                    else
                        isEnable = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return isEnable;
        }
    }

    public final boolean hasUserUpdateFlag(int uid){
        Cursor cursor = db.query("personal", new String[]{ "flag_msg_userupdate" }, "uid=?",
                new String[]{uid + ""}, null, null, null);
        try {
            if (cursor.moveToNext()) {
                if(cursor.getInt(cursor.getColumnIndex("flag_msg_userupdate")) == 1) return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public final boolean hasBirthdayFlag(int uid){
        Cursor cursor = db.query("personal", new String[]{ "flag_msg_birthday" }, "uid=" + uid,
                null, null, null, null);
        try {
            if (cursor.moveToNext()) {
                if(cursor.getInt(cursor.getColumnIndex("flag_msg_birthday")) == 1) return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public final void deleteSupplyDemandByUser(int loginUID) {
        db.delete("msg_supply_deman", "loginUID=" + loginUID, null);
    }

    public final Cursor querySupplyDemandRaw(int loginUID) {
        String sql = "";
        sql += "select" + " * from " + "msg_supply_deman" + " where " + "loginUID="
                + loginUID + " order by flag_read asc,updatetime desc";
        return db.rawQuery(sql, null);
    }

    public final void markSupplyDemandRead(int loginUID, int mid) {
        ContentValues values = new ContentValues();
        values.put("flag_read", 1);
        db.update("msg_supply_deman", values, "loginUID=" + loginUID + " and mid="
                + mid, null);
    }

    public final void markSupplyDemandReadByMid(int mid) {
        ContentValues values = new ContentValues();
        values.put("flag_read", 1);
        db.update("msg_supply_deman", values, "mid=?",new String[]{mid+""});
    }

    public final void deleteSupplyDemandByMid(int mid){
        db.delete("msg_supply_deman", "mid=?", new String[] { mid + "" });
    }

    public final Cursor queryReadSupplyRemark(int loginUid) {
        return db.query("msg_supply_deman", supplyDemandColumns, "loginUID=" + loginUid + " and flag_read=1 "
                        + "and (flag_remark=1 or flag_sign=1) ", null, null, null,
                "updatetime desc");
    }

    public final int saveActivityAndGetAid(int loginUid, JSONObject jo) throws JSONException {
        int type = jo.getInt("type");
        int mid = jo.getInt("mid");
        int gid = jo.getInt("gid");

        ContentValues values = new ContentValues();

        values.put("mid", mid);
        values.put("loginUID", loginUid);
        values.put("gid", gid);
        values.put("type", type);
        values.put("title", jo.getString("title"));
        values.put("organizer", jo.getString("organizer"));
        values.put("image_url", jo.getString("image"));
        if (jo.has("start_time") && !jo.isNull("start_time"))
            values.put("start_time", jo.getInt("start_time"));
        if (jo.has("end_time") && !jo.isNull("end_time"))
            values.put("end_time", jo.getInt("end_time"));
        values.put("location", jo.getString("location"));
        if (jo.has("update_time")) {
            values.put("updatetime", jo.getInt("update_time"));
        }
        values.put("flag_read", 0);
        if (jo.has("lng")) {
            values.put("msg_longitude", jo.getInt("lng"));
        }
        if (jo.has("lat")) {
            values.put("msg_latitude", jo.getInt("lat"));
        }

        //审核消息
        if (type == 10 || type == 1 || type == 11) {
            values.put("recent_signup", jo.getInt("attend_flag"));

            if (jo.has("url")) {

                values.put("url", jo.getString("url"));
            }
            if (type == 11) {
                if (jo.has("from_name")) {
                    values.put("ps", jo.getString("from_name"));
                }
            }
        } else {
            values.put("flag_signup", jo.getInt("attend_flag"));
        }
        if (hasActivity(loginUid, mid)) {
            db.update("msg_activity", values, "loginUID=? and mid=?",
                    new String[]{loginUid + "", mid + ""});
        } else {
            db.insert("msg_activity", null, values);
        }

        Cursor cursorActivity = db.query("msg_activity", new String[]{"aid"},
                "loginUID=? and mid=? and gid=?", new String[]{loginUid + "", mid + "", gid + ""},
                null, null, null);

        try {
            while (cursorActivity.moveToNext()) {
                return cursorActivity.getInt(cursorActivity.getColumnIndex("aid"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursorActivity != null) {
                cursorActivity.close();
            }
        }

        return 0;
    }

    public final Cursor queryUnreadType78ActivitiesSecond(int loginUid){
        return db.query("msg_activity", activityColumns, "loginUID=" + loginUid + " and flag_read=0 and "
                        + "(type=7 or type=8)", null, null, null,
                "updatetime desc");
    }

    public final Cursor queryUnreadType78Activities(int loginUid){
        return db.query("msg_activity", activityColumns, "loginUID=" + loginUid + " and flag_read=0 and "
                        + "(type=7 or type=8)", null, null, null,
                "updatetime desc");
    }

    public final Cursor queryReadType78Activities(int loginUid){
        return db.query("msg_activity", activityColumns, "loginUID=" + loginUid + " and flag_read=1 and "
                        + "(type=7 or type=8)", null, null, null,
                "updatetime desc");
    }

    public final Cursor queryUnreadType15Activities(int loginUid) {
        return db.query("msg_activity", activityColumns, "loginUID=" + loginUid + " and flag_read=0 and "
                        + "(type=15)", null, null, null,
                "updatetime desc");
    }

    public final Cursor queryReadType15Activities(int loginUid) {
        return db.query("msg_activity", activityColumns, "loginUID=" + loginUid + " and flag_read=1 and "
                        + "(type=15)", null, null, null,
                "updatetime desc");
    }

    public final Cursor queryUnreadSupplyDemand(int loginUID, int uid) {
        return db.query("msg_supply_deman", supplyDemandColumns, "loginUID=? and "
                        + "uid=? and flag_read=0", new String[] { loginUID + "",
                uid + "" }, null, null, null);
    }

    public final long getLatestUpdateTime(int loginUID){
        Cursor cursor = db.query("msg_activity", new String[] { "updatetime" },
                "loginUID=" + loginUID + " and gid>0", null, null, null, "updatetime asc");
        try {
            if (cursor.moveToNext())
                return cursor.getLong(cursor.getColumnIndex("updatetime"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return 0L;
    }

    public final void markUserUpdatesRead(int loginUid){
        ContentValues values = new ContentValues();
        values.put("flag_read", 1);
        db.update("msg_userupdate", values, "loginUID=" + loginUid, null);
    }

    public final Cursor queryUnreadUserUpdatesDesc(int loginUid) {
        return db.query("msg_userupdate", userUpdateColumns, "loginUID=" + loginUid + " and flag_read=0", null, null, null, "updatetime desc");
    }

    public final void deleteActivity(int aid){
        db.delete("msg_activity", "aid=?", new String[] { aid + "" });
    }

    public final void updateActivityIntField(int aid, String fieldName, int fieldValue) {
        ContentValues values = new ContentValues();
        values.put(fieldName, fieldValue);
        db.update("msg_activity", values, "aid=?", new String[] { aid + "" });
    }

    public final void updateActivityStringField(int aid, String fieldName, String fieldValue) {
        ContentValues values = new ContentValues();
        values.put(fieldName, fieldValue);
        db.update("msg_activity", values, "aid=?", new String[] { aid + "" });
    }

    public final void markActivityRead(int aid) {
        ContentValues values = new ContentValues();
        values.put("flag_read", 1);
        db.update("msg_activity", values, "aid=?", new String[] { aid + "" });
    }

    public final Cursor queryType1Activities(int loginUid){
        return db.query("msg_activity", activityColumns, "loginUID=" + loginUid + " and (type=1)", null, null, null, "updatetime desc");
    }
    public final Cursor queryUnreadCheckInActivities(int loginUid) {
        return db.query("msg_activity", activityColumns, "loginUID=" + loginUid + " and flag_read=0 and "
                        + "(type=10 or type=11" + " or type=16)", null, null, null,
                "updatetime desc");
    }

    public final Cursor queryReadCheckInActivities(int loginUid){
        return db.query("msg_activity", activityColumns, "loginUID=" + loginUid + " and flag_read=1 and "
                        + "(type=10 or type=11" + " or type=16)", null, null, null,
                "updatetime desc");
    }

    public final String getActivityContentById(int loginUserId, int id){
        String content = "";
        Cursor cursor = db.query("msg_activity", new String[] { "content" },
                "loginUID=" + loginUserId + " and aid=" + id, null, null, null, null);
        try {
            if (cursor.moveToNext()) {
                content = cursor.getString(cursor.getColumnIndex("content"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return content;
    }

    public final void markCheckInFlag(int loginUID, int mid) {
        ContentValues values = new ContentValues();
        values.put("msg_check_in", 1);
        db.update("msg_activity", values, "loginUID=" + loginUID + " and mid=" + mid, null);
    }

    public final int getBirthdayCountToday(int loginUid){
        Cursor cursorGetCount = db.query("msg_birthday", new String[] { "ufid" },
                "loginUid=" + loginUid + " and which_day=1", null, null, null, null);
        try {
            return cursorGetCount.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursorGetCount != null) {
                cursorGetCount.close();
            }
        }
        return 0;
    }

    public final int getUnreadBirthdayToday(int loginUid){
        Cursor cursorGetCount = db.query("msg_birthday", new String[] { "ufid" },
                "loginUid=" + loginUid + " and which_day=1 and read_flag=0", null, null, null, null);
        try {
            return cursorGetCount.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursorGetCount != null) {
                cursorGetCount.close();
            }
        }
        return 0;
    }

    public final int getBirthdayCountOther(int loginUid){
        Cursor cursorGetCount = db.query("msg_birthday", new String[] { "ufid" },
                "loginUid=" + loginUid + " and which_day!=1", null, null, null, null);
        try {
            return cursorGetCount.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursorGetCount != null) {
                cursorGetCount.close();
            }
        }
        return 0;
    }

    public final Cursor queryBirthdays(int loginUid){
        return db.query("msg_birthday", new String[] { "ufid", "gid", "which_day", "read_flag" }, "loginUID=" + loginUid, null, null, null, "which_day asc");
    }

    public final void markBirthdaysRead(int loginUid){
        ContentValues values = new ContentValues();
        values.put("read_flag", 1);
        db.update("msg_birthday", values, "loginUID=" + loginUid, null);
    }

    public final int getBirthdayLastUpdate(int uid) {
        Cursor cursor = db.query("personal", new String[]{ "msg_birthday_lastupdate" }, "uid=" + uid ,
                null, null, null, null);
        try {
            if (cursor.moveToNext())
                return cursor.getInt(cursor.getColumnIndex("msg_birthday_lastupdate"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    public final void setBirthdayLastUpdate(int uid, int lastupdate){
        ContentValues values = new ContentValues();
        values.put("msg_birthday_lastupdate", lastupdate);
        db.update("personal", values, "uid=" + uid , null);
    }

    public final String refreshBirthdays(int loginUid, int begin_which_day_year, int end_which_day_year, int end_another_which_day_year,
                                   long begin_which_day, long end_which_day, long end_another_which_day, long end_another_which_day2){
        Cursor cursor = db.query("msg_birthday", new String[]{"ufid",
                "read_flag"}, "loginUID=" + loginUid, null, null, null, null);

        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        try {
            while (cursor.moveToNext()) {
                int ufid = cursor.getInt(cursor.getColumnIndex("ufid"));
                int read_flag = cursor.getInt(cursor.getColumnIndex("read_flag"));
                map.put(ufid, read_flag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        db.delete("msg_birthday", null, null);
        cursor = db.query("userfield",
                new String[] { "ufid", "gid", "name", "birthday_time" }, "loginUid=" + loginUid
                        + " and uid!=" + loginUid + " and birthday!=?",
                new String[] { "0000-00-00" }, "name", null, null);
        int countToday = 0;
        String namesToday = "";
        db.beginTransaction();
        try {
            while (cursor.moveToNext()) {
                int which_day = 0;
                ContentValues values = new ContentValues();
                int birthday = cursor.getInt(cursor.getColumnIndex("birthday_time"));
                // birthday_time按2011年计，按年数（每年365天）平移后再加其间的闰日（3月前的生日不计当年的）
                int leap = birthday < com.selnevio.lib.utils.utils.AppHelper.parseTimestamp("2011-03-01", "yyyy-MM-dd") ? 2009 : 2008;
                int birthday_time_1 = (begin_which_day_year - 2011) * 365 * 24 * 3600 + (begin_which_day_year - leap) / 4 * 86400 + birthday;
                int birthday_time_2 = (end_which_day_year - 2011) * 365 * 24 * 3600 + (end_which_day_year - leap) / 4 * 86400 + birthday;
                int birthday_time_3 = birthday + ((end_another_which_day_year - 2011) * 365 * 24 * 3600 + (end_another_which_day_year - leap) / 4 * 86400);

                if(birthday_time_1 >= begin_which_day && birthday_time_1 < end_which_day) {
                    which_day = 1;
                    values.put("which_day", which_day);
                }
                else if (birthday_time_2 >= end_which_day && birthday_time_2 < end_another_which_day) {
                    which_day = 2;
                    values.put("which_day", which_day);

                    countToday++;
                    if (countToday == 1) {
                        namesToday += cursor.getString(cursor.getColumnIndex("name"));
                    } else if (countToday == 2) {
                        namesToday += "、" + cursor.getString(cursor.getColumnIndex("name"));
                    } else if (countToday == 3) {
                        namesToday += "...";
                    }
                }
                else if (birthday_time_3 >= end_another_which_day && birthday_time_3 < end_another_which_day2) {
                    which_day = 3;
                    values.put("which_day", which_day);

                    countToday++;
                    if (countToday == 1) {
                        namesToday += cursor.getString(cursor.getColumnIndex("name"));
                    } else if (countToday == 2) {
                        namesToday += "、" + cursor.getString(cursor.getColumnIndex("name"));
                    } else if (countToday == 3) {
                        namesToday += "...";
                    }
                }
                else {
                    continue;
                }

                values.put("loginUID", loginUid);
                values.put("gid", cursor.getInt(cursor.getColumnIndex("gid")));
                int ufid = cursor.getInt(cursor.getColumnIndex("ufid"));
                int read_flag = 0;
                if (map.containsKey(ufid)) {
                    read_flag = map.get(ufid);
                }
                values.put("ufid", ufid);
                values.put("read_flag", read_flag);
                db.insert("msg_birthday", null, values);

            }

            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }finally {
            if (cursor != null)
                cursor.close();
        }
        return namesToday;
    }
}
