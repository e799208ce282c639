/*
 * Replays stored group-application requests: each unsent LOG_GROUP_APPLY log row holds a URL that
 * is fetched, and the reply's message array decides whether the row is removed.
 */
package com.selnevio.ew.activity.contacts.list;

import android.database.Cursor;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GroupApplySyncRunnable implements Runnable {
	final MainActivity activity;

	GroupApplySyncRunnable(MainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
	    Cursor cursor = MainActivity.chatDb.queryUnsentLogs(MainActivity.loginId, AppConfig.LOG_GROUP_APPLY);
	    // Any exception ends the pass and leaves later rows untouched until the next run.
	    try {
	        while (cursor.moveToNext()) {
	            // updatetime identifies the row for deleteLog.
	            long updateTime = (long) cursor.getInt(cursor.getColumnIndex("updatetime"));
	            String url = cursor.getString(cursor.getColumnIndex("content"));
	            JSONObject ret = HttpHelper.fetchJson(activity, url);
	            // A null reply or a false top-level state keeps the row for a later pass.
	            if (ret != null && ret.has("state") && ret.getBoolean("state")) {
	                JSONArray jsonArray = ret.getJSONArray("message");
	                if (jsonArray != null) {
	                    for (int i = 0; i < jsonArray.length(); i++) {
	                        // deleteLog runs once for each entry whose own state is true, each
	                        // time with the same updateTime; a row whose entries are all false
	                        // stays.
	                        if (jsonArray.getJSONObject(i).getBoolean("state")) {
	                            MainActivity.chatDb.deleteLog(MainActivity.loginId, AppConfig.LOG_GROUP_APPLY, updateTime);
	                        }
	                    }
	                }
	            }
	        }
	    } catch (JSONException e) {
	        e.printStackTrace();
	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally {
	        if (cursor != null) {
	            cursor.close();
	        }
	    }
	}
}
