/*
 * Background job that replays edit requests kept in the local log for the logged-in user, log type
 * 1. A row counts as sent only when the reply has state true. Then the returned user array is
 * saved and that row is deleted. Rows that fail or throw stay in the log for a later run.
 */
package com.selnevio.ew.activity.personal.edit;

import android.database.Cursor;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;
import com.selnevio.personaledit.PersonalEditor;

import org.json.JSONObject;

final class PersonalEditSyncTask implements Runnable {
	final PersonalEditActivity activity;

	PersonalEditSyncTask(final PersonalEditActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		synchronized (activity.personalInfo.refreshTask) {	// once the edit's own send is done: it queued the edit too
		// Sends each locally stored request and saves the returned users on success
		Cursor cursor = activity.database.queryUnsentLogs(activity.loginUid, 1);
		do {
			if (!cursor.moveToNext())
				break;
			// The row's updatetime is the key deleteLog uses to remove only this row.
			long l = cursor.getInt(cursor.getColumnIndex("updatetime"));
			String s = cursor.getString(cursor.getColumnIndex("content"));
			try {
				JSONObject jsonobject;
				// With the JSON API, the shared PersonalEditor.pendingItems list is posted for
				// each row; otherwise the row's stored content string is fetched.
				if (AppConfig.useJsonApi)
					jsonobject = ServerClient.postIfConnected(
							"https://www.contacts-api.example/apiV2/api.php", PersonalEditor.pendingItems, activity.getApplicationContext());
				else
					jsonobject = HttpHelper.fetchJson(activity, s);
				if (jsonobject != null && jsonobject.has("state")
						&& jsonobject.getBoolean("state")) {
					activity.database.saveUserFields(activity.loginUid,
							jsonobject.getJSONArray("user"), false, 0L);
					activity.database.deleteLog(activity.loginUid, 1, l);
					activity.database.dumpLog();
				}
			} catch (Exception exception) {
				// An exception only skips this row, and the loop goes on to the next one.
				exception.printStackTrace();
			}
		} while (true);
		cursor.close();
		}
	}
}
