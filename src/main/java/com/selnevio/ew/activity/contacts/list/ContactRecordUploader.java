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
        JSONObject jsonobject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            while (cursor.moveToNext()) {
                count++;
                JSONObject temp = new JSONObject();
                if (cursor.getInt(cursor.getColumnIndex("gid")) == 0) {
                    temp.put("gid", "");
                } else {
                    temp.put("gid", cursor.getInt(cursor.getColumnIndex("gid")));
                }
                temp.put("type", cursor.getInt(cursor.getColumnIndex("type")));
                temp.put("value", cursor.getString(cursor.getColumnIndex("value")));
                temp.put("time", cursor.getInt(cursor.getColumnIndex("time")));
                jsonArray.put(temp);
                if (AppConfig.useJsonApi) {
                    jsonobject.put((new StringBuilder(String.valueOf(count)))
                            .toString(), temp);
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
	        	List list = new ArrayList();
	            JSONObject jsonobject2 = new JSONObject();

	            try {
	                jsonobject2.put("action", "NxchY1i4apq3oB6E");
	                jsonobject2.put("eid", (new StringBuilder())
	                        .append(AppConfig.eid).toString());
	                jsonobject2.put("uid", (new StringBuilder())
	                        .append(MainActivity.loginId).toString());
	                jsonobject2.put("token", MainActivity.chatDb.getFieldValue(MainActivity.loginId,
	                        "token"));
	                jsonobject2.put("bi_list", jsonobject);
	                list.add(new BasicNameValuePair("data", jsonobject2
	                        .toString()));

	            } catch (JSONException jsonexception2) {
	                jsonexception2.printStackTrace();
	            }
	            JSONObject jsonobject3 = ServerClient.postIfConnected(
	            		"http://www.directory.example/apiV2/api.php", list,
	                    activity);
	            if (jsonobject3 != null && jsonobject3.has("state")
	                    && jsonobject3.getBoolean("state")) {
	            	MainActivity.chatDb.deleteByUid(MainActivity.loginId);
	            }
	        } catch (JSONException jsonexception) {
	            String s = AppConstants.TAG;
	            jsonexception.printStackTrace();
	        }
        }
    }
}
