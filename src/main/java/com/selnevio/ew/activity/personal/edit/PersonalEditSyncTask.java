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
		// Sends each locally stored request and saves the returned users on success
		Cursor cursor = activity.dbHelper.queryPendingRequests(activity.userId, 1);
		do {
			if (!cursor.moveToNext())
				break;
			long l = cursor.getInt(cursor.getColumnIndex("updatetime"));
			String s = cursor.getString(cursor.getColumnIndex("content"));
			try {
				JSONObject jsonobject;
				if (AppConfig.useJsonApi)
					jsonobject = ServerClient.postIfConnected(
							"http://www.contacts-api.example/apiV2/api.php", PersonalEditor.pendingItems, activity.getApplicationContext());
				else
					jsonobject = HttpHelper.fetchJson(activity, s);
				if (jsonobject != null && jsonobject.has("state")
						&& jsonobject.getBoolean("state")) {
					activity.dbHelper.saveUsers(activity.userId,
							jsonobject.getJSONArray("user"), false, 0L);
					activity.dbHelper.removePendingRequest(activity.userId, 1, l);
					activity.dbHelper.commitChanges();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		} while (true);
	}
}
