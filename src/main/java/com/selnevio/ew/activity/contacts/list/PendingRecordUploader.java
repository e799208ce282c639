package com.selnevio.ew.activity.contacts.list;

import android.database.Cursor;

import com.selnevio.lib.utils.utils.HttpHelper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class PendingRecordUploader implements Runnable {
    final MainActivity activity;

    PendingRecordUploader(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void run() {
    	Cursor cursor = MainActivity.chatDb.queryUnsentLogs(MainActivity.loginId, 4);
    	try {
	        do {
	            if (!cursor.moveToNext()) {
	                return;
	            }
	            long l = cursor.getInt(cursor.getColumnIndex("updatetime"));
	            String s = cursor.getString(cursor.getColumnIndex("content"));
	            JSONObject jsonobject = HttpHelper.fetchJson(activity, s);

	            if (jsonobject != null && jsonobject.has("state")
	                    && jsonobject.getBoolean("state")) {
	                MainActivity.chatDb.deleteLog(MainActivity.loginId, 4, l);
	                MainActivity.chatDb.dumpLog();
	            }
	        } while (true);
	
	    } catch (JSONException jsonexception) {
	        jsonexception.printStackTrace();
	    } catch (Exception exception) {
	        exception.printStackTrace();
	    } finally {
	    	if (cursor != null){
				cursor.close();
				cursor = null;
			}
		}
    }
}
