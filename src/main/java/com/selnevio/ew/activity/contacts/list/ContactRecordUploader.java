package com.selnevio.ew.activity.contacts.list;

import android.database.Cursor;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ContactRecordUploader implements Runnable {

    final MainActivity activity;

    ContactRecordUploader(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void run() {

    	int count = 0;
    	
        Cursor cursor = MainActivity.chatDb.queryByUid(MainActivity.loginId);
        JSONObject biList = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            while (cursor.moveToNext()) {
                count++;
                JSONObject record = new JSONObject();
                if (cursor.getInt(cursor.getColumnIndex("gid")) == 0) {
                    record.put("gid", "");
                } else {
                    record.put("gid", cursor.getInt(cursor.getColumnIndex("gid")));
                }
                record.put("type", cursor.getInt(cursor.getColumnIndex("type")));
                record.put("value", cursor.getString(cursor.getColumnIndex("value")));
                record.put("time", cursor.getInt(cursor.getColumnIndex("time")));
                jsonArray.put(record);
                if (AppConfig.useJsonApi) {
                    biList.put((new StringBuilder(String.valueOf(count)))
                            .toString(), record);
                }
            }
        } catch (Exception exception1) {
            exception1.printStackTrace();
            jsonArray.put("");
        }
        finally {
        	if (cursor != null){
				cursor.close();
				cursor = null;
			}
		}
        
        if (count > 0) {
        	try {
	        	List params = new ArrayList();
	            JSONObject request = new JSONObject();

	            try {
	                request.put("action", "NxchY1i4apq3oB6E");
	                request.put("eid", (new StringBuilder())
	                        .append(AppConfig.eid).toString());
	                request.put("uid", (new StringBuilder())
	                        .append(MainActivity.loginId).toString());
	                request.put("token", MainActivity.chatDb.getFieldValue(MainActivity.loginId,
	                        "token"));
	                request.put("bi_list", biList);
	                params.add(new BasicNameValuePair("data", request
	                        .toString()));

	            } catch (JSONException jsonexception2) {
	                jsonexception2.printStackTrace();
	            }
	            JSONObject response = ServerClient.postIfConnected(
	            		"https://www.directory.example/apiV2/api.php", params,
	                    activity);
	            if (response != null && response.has("state")
	                    && response.getBoolean("state")) {
	            	MainActivity.chatDb.deleteByUid(MainActivity.loginId);
	            }
	        } catch (JSONException jsonexception) {
	            String tag = AppConstants.TAG;
	            jsonexception.printStackTrace();
	        }
        }
    }
}
