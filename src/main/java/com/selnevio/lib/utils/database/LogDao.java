/*
 * Stores log entries in the log table per login user and type, with state 0 on every row written
 * here. saveLog writes or refreshes an entry, and queryUnsentLogs returns the state-0 rows oldest
 * first. deleteLog removes rows by user, type and the same updatetime value that queryUnsentLogs
 * returns.
 */
package com.selnevio.lib.utils.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.selnevio.lib.config.AppConfig;

public final class LogDao implements ChatDataSource {
    private SQLiteDatabase db;

    public LogDao(SQLiteDatabase sQLiteDatabase) {
        this.db = sQLiteDatabase;
    }

    public final long saveLog(int loginUid, String content, int type, long updateTime) {
        // For the five LOG_TYPE constants, every existing row of that type is deleted first, for
        // all users, so only the entry being written survives. Other types keep their older rows.
        if (type == AppConfig.LOG_TYPE_1) {
            this.db.delete("log", "type=" + AppConfig.LOG_TYPE_1, null);
        } else if (type == AppConfig.LOG_TYPE_2) {
            this.db.delete("log", "type=" + AppConfig.LOG_TYPE_2, null);
        } else if (type == AppConfig.LOG_TYPE_3) {
            this.db.delete("log", "type=" + AppConfig.LOG_TYPE_3, null);
        } else if (type == AppConfig.LOG_TYPE_4) {
            this.db.delete("log", "type=" + AppConfig.LOG_TYPE_4, null);
        } else if (type == AppConfig.LOG_TYPE_5) {
            this.db.delete("log", "type=" + AppConfig.LOG_TYPE_5, null);
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("loginUID", Integer.valueOf(loginUid));
        contentValues.put("content", content);
        contentValues.put("type", Integer.valueOf(type));
        contentValues.put("state", (Integer) 0);
        contentValues.put("updatetime", Long.valueOf(updateTime));
        // Upsert keyed on user and exact content: a match is updated with the new type and
        // updatetime and its state reset to 0; otherwise a row is inserted.
        Cursor query = this.db.query("log", new String[]{"content"}, "loginUID=? and content=?", new String[]{new StringBuilder(String.valueOf(loginUid)).toString(), content}, null, null, null);
        try {
            if (query.moveToNext()) {
                this.db.update("log", contentValues, "loginUID=? and content=?", new String[]{new StringBuilder(String.valueOf(loginUid)).toString(), content});
            } else {
                this.db.insert("log", null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }
        // Returns the updateTime passed in, not a row id, even if the write failed.
        return updateTime;
    }

    public final Cursor queryUnsentLogs(int loginUid, int type) {
        // Returns state-0 rows for one user and type, oldest updatetime first. The caller owns the
        // cursor and must close it.
        return this.db.query("log", new String[]{"content", "updatetime"}, "loginUID=? and type=? and state=?", new String[]{new StringBuilder(String.valueOf(loginUid)).toString(), new StringBuilder(String.valueOf(type)).toString(), new StringBuilder(String.valueOf(0)).toString()}, null, null, "updatetime asc");
    }

    public final void deleteLog(int loginUid, int type, long updateTime) {
        // Removes rows that match user, type and exact timestamp. Several entries sharing that
        // timestamp are all deleted.
        this.db.delete("log", "loginUID=? and type=? and updatetime=?", new String[]{new StringBuilder(String.valueOf(loginUid)).toString(), new StringBuilder(String.valueOf(type)).toString(), new StringBuilder(String.valueOf(updateTime)).toString()});
    }
}
