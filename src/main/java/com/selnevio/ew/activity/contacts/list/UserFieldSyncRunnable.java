/*
 * Replays stored user-field updates: each unsent LOG_USER_FIELD log row holds a URL whose reply
 * lists user entries, and each entry is written into the local user fields by its ufid. The row is
 * deleted only after every entry has been applied.
 */
package com.selnevio.ew.activity.contacts.list;

import android.database.Cursor;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UserFieldSyncRunnable implements Runnable {
	final MainActivity activity;

	UserFieldSyncRunnable(MainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
	    Cursor cursor = MainActivity.chatDb.queryUnsentLogs(MainActivity.loginId, AppConfig.LOG_USER_FIELD);
	    try {
	        while (cursor.moveToNext()) {
	            // The per-row try lets one bad row be skipped while later rows are still
	            // processed.
	            try {
	            long updateTime = (long) cursor.getInt(cursor.getColumnIndex("updatetime"));
	            String url = cursor.getString(cursor.getColumnIndex("content"));
	            JSONObject jsonObject = HttpHelper.fetchJson(activity, url);
	            // A null reply throws here and is caught, keeping the row; a reply without user
	            // also keeps it.
	            if (jsonObject.has("user")) {
	                JSONArray jsonArray = jsonObject.getJSONArray("user");
	                int i = 0;
	                while (true) {
	                    if (i < jsonArray.length()) {
	                        JSONObject tempJson = (JSONObject) jsonArray.get(i);
	                        MainActivity.chatDb.updateUserFields(MainActivity.loginId, tempJson.getInt("ufid"), activity.fieldNames, tempJson);
	                        i++;
	                    } else {
	                        // Reached only when the index passes the end of the array, so an empty
	                        // user array still deletes the row.
	                        MainActivity.chatDb.deleteLog(MainActivity.loginId, AppConfig.LOG_USER_FIELD, updateTime);
	                        break;
	                    }
	                }
	            }
	            } catch (JSONException e) {
	                e.printStackTrace();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	    } finally {
	        if (cursor != null) {
	            cursor.close();
	        }
	    }
	}
}
