/*
 * Background job that replays locally logged edit requests, log type 1, for the user the admin is
 * editing. A row counts as sent only when the reply has state true. Then the returned userfield
 * object is written to the database and that row is deleted. Rows that fail or throw are left in
 * the log for another run.
 */
package com.selnevio.ew.activity.personal.edit;

import android.database.Cursor;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;
import com.selnevio.personaledit.PersonalEditor2;

import org.json.JSONObject;

final class UserEditByAdminSyncTask implements Runnable {
	final UserEditByAdminActivity activity;

	UserEditByAdminSyncTask(final UserEditByAdminActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		synchronized (activity.personalEditor.reloadTask) {	// once the edit's own send is done: it queued the edit too
		// Sends each locally stored request and saves the returned user fields on success
		Cursor cursor = activity.databaseHelper.queryUnsentLogs(activity.userId, 1);
		do {
			if (!cursor.moveToNext())
				break;
			// updatetime identifies the row, so deleteLog removes only this one.
			long l = cursor.getInt(cursor.getColumnIndex("updatetime"));
			String s = cursor.getString(cursor.getColumnIndex("content"));
			try {
				JSONObject jsonobject;
				// In JSON mode, the shared PersonalEditor2.sharedList is posted for every row;
				// otherwise each row's own content string is fetched.
				if (AppConfig.useJsonApi)
					jsonobject = ServerClient.postIfConnected(
							"https://www.contacts-api.example/apiV2/api.php", PersonalEditor2.sharedList, activity);
				else
					jsonobject = HttpHelper.fetchJson(activity, s);
				String s1 = (new StringBuilder(
						"result ====448=================")).append(jsonobject)
						.toString();
				if (jsonobject != null && jsonobject.has("state")
						&& jsonobject.getBoolean("state")) {
					activity.databaseHelper.updateUserField(
							activity.userId,
							jsonobject.getJSONObject("userfield"));
					activity.databaseHelper
							.deleteLog(activity.userId, 1, l);
					activity.databaseHelper.dumpLog();
				}
			} catch (Exception exception) {
				// A failure on one row is printed, and the loop moves on to the next row.
				exception.printStackTrace();
			}
		} while (true);
		cursor.close();
		}
	}
}
