/*
 * Replays the user's pending type-1 log rows on a worker thread. Each row's content is fetched as
 * a JSON URL, and when the reply's state is true its user array is saved and that row is deleted.
 * Rows whose request fails stay for the next run.
 */
package com.selnevio.ew.activity.personal.info;

import android.database.Cursor;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;

import org.json.JSONObject;

final class PersonalInfoUpdater implements Runnable {
	final PersonalInfoActivity activity;

	PersonalInfoUpdater(PersonalInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		Cursor uics = activity.dbHelper.queryUnsentLogs(activity.userId, 1);
		
		while (uics.moveToNext()) {
			// Read as an int and widened to long, this value is the key deleteLog uses to remove
			// just this row.
			long updatetime = uics.getInt(uics.getColumnIndex("updatetime"));
			String url = uics.getString(uics.getColumnIndex("content"));
			
			String tag = AppConfig.TAG;
		
			try {						
				JSONObject json = HttpHelper.fetchJson(activity, url);
				
				if (json != null && json.has("state") && json.getBoolean("state")) {
					activity.dbHelper.saveUserFields(activity.userId, json.getJSONArray("user"), false, 0L);
					activity.dbHelper.deleteLog(activity.userId, 1, updatetime);
					activity.dbHelper.dumpLog();
				} 
			} catch (Exception e) {
				// An exception only skips this row, and the loop goes on to the next one.
				e.printStackTrace();
			}
		}
		uics.close();
	}

}
