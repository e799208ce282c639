/*
 * Replays stored join-application requests: each unsent LOG_APPLY_JOIN log row holds a request
 * URL, which is fetched, and a row is deleted only when the server answers with a true state.
 */
package com.selnevio.ew.activity.contacts.list;

import android.database.Cursor;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class ApplyJoinSyncRunnable implements Runnable {
	final MainActivity activity;

	ApplyJoinSyncRunnable(MainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
	    Cursor cursor = MainActivity.chatDb.queryUnsentLogs(MainActivity.loginId, AppConfig.LOG_APPLY_JOIN);
	    try {
	        while (cursor.moveToNext()) {
	            // The updatetime column is the key that deleteLog uses to remove exactly this row
	            // later.
	            long updateTime = (long) cursor.getInt(cursor.getColumnIndex("updatetime"));
	            String url = cursor.getString(cursor.getColumnIndex("content"));
	            JSONObject ret = HttpHelper.fetchJson(activity, url);
	            // A null reply, or a missing or false state, leaves the row for a later pass; an
	            // exception ends this pass for all remaining rows.
	            if (ret != null && ret.has("state") && ret.getBoolean("state")) {
	                MainActivity.chatDb.deleteLog(MainActivity.loginId, AppConfig.LOG_APPLY_JOIN, updateTime);
	                MainActivity.chatDb.dumpLog();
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
