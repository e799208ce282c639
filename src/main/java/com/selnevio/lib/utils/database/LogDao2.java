/*
 * Reads two SQLite tables through the handle passed to the constructor. dumpLog walks every row of
 * the log table and builds a text line from each column, read by name. hasUserRow reports whether
 * userfield holds a row matching a uid and gid pair.
 */
package com.selnevio.lib.utils.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnevio.lib.config.AppConfig;

public final class LogDao2 implements ChatDataSource {
	private SQLiteDatabase db;

	public LogDao2(SQLiteDatabase db) {
		this.db = db;
	}

	// log
	public void dumpLog() {
		Cursor c = db.query("log", new String[] { "loginUID", "lid",
				"content", "type", "state", "updatetime" }, null, null, null,
				null, null);
		try {
			while (c.moveToNext()) {
				String tag = AppConfig.TAG;
				String line = "TABLE log: loginUID="
						+ c.getInt(c.getColumnIndex("loginUID")) + ", lid="
						+ c.getInt(c.getColumnIndex("lid")) + ", content="
						+ c.getString(c.getColumnIndex("content")) + ", type="
						+ c.getInt(c.getColumnIndex("type")) + ", state="
						+ c.getInt(c.getColumnIndex("state")) + ", updatetime="
						+ c.getInt(c.getColumnIndex("updatetime"));
			}
		} finally {
			c.close();
		}
	}

	/**
	 * The ids are concatenated into the selection. The method returns true on the first row the
	 * cursor yields and false when there is none.
	 */
	public boolean hasUserRow(int peerUID, int myuid) {
		Cursor c = db.query("userfield", USER_FIELD_COLUMNS, "uid=" + peerUID
				+ " and gid=" + myuid, null, null, null, null);
		try {
			while (c.moveToNext()) {
				return true;
			}
			return false;
		} finally {
			c.close();
		}
	}
}
