/*
 * Reads, inserts and deletes rows of the p_bi table keyed by user id, using the SQLiteDatabase
 * handed to the constructor. queryByUid returns an open cursor that the caller must close.
 */
package com.selnevio.lib.utils.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class BindInfoDao implements ChatDataSource {
    private SQLiteDatabase db;

    public BindInfoDao(SQLiteDatabase sQLiteDatabase) {
        this.db = sQLiteDatabase;
    }

    public final Cursor queryByUid(int uid) {
        // The uid is an int, so it is placed straight into the selection text. The columns
        // returned are those listed in BIND_INFO_COLUMNS.
        return this.db.query("p_bi", BIND_INFO_COLUMNS, "uid=" + uid, null, null, null, null);
    }

    public final void insertBindInfo(int uid, int type, int gid, String value, long time) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("uid", Integer.valueOf(uid));
        contentValues.put("type", Integer.valueOf(type));
        contentValues.put("gid", Integer.valueOf(gid));
        contentValues.put("value", value);
        contentValues.put("time", Long.valueOf(time));
        this.db.insert("p_bi", null, contentValues);
    }

    public final void deleteByUid(int uid) {
        // Removes every p_bi row for this uid. A uid with no rows simply deletes nothing.
        this.db.delete("p_bi", "uid=" + uid, null);
    }
}
