package com.selnevio.ew.activity.contacts.list;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.utils.utils.ServerClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步分组属性
 */
final class PgFieldSyncTask implements Runnable {

    final MainActivity activity;

    PgFieldSyncTask(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void run() {
        try {
            int i = MainActivity.chatDb.getLastUpdateTime(MainActivity.loginId);
            List list = new ArrayList();
            JSONObject jsonobject = new JSONObject();
            try {
                jsonobject.put("action", "um1ZvT3FdJuwu7F5");
                jsonobject.put("uid", (new StringBuilder()).append(MainActivity.loginId).toString());
                jsonobject.put("token", MainActivity.chatDb.getFieldValue(MainActivity.loginId, "token"));
                jsonobject.put("update_time", i);
                jsonobject.put("eid", AppConstants.eid);
                list.add(new BasicNameValuePair("data", jsonobject.toString()));
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
            JSONObject jsonobject1 = ServerClient.postIfConnected("https://www.directory.example/apiV2/api.php", list,activity);

            if (jsonobject1.has("error")) {
                String s1 = jsonobject1.getString("error");
                if (s1.equals("token错误")) {
                    MainActivity activity1 = activity;
                    activity1.tokenRetryCount = activity1.tokenRetryCount + 1;
                    if (activity.tokenRetryCount < 2) {
                        new Thread(activity.publicGroupRunnable).start();
                        return;
                    } else {
                        activity.handler.sendEmptyMessage(12);
                    }
                }
            }
            if (jsonobject1.has("pgfield")) {
                JSONArray jsonArray = jsonobject1.getJSONArray("pgfield");
                MainActivity.chatDb.savePageFields(MainActivity.loginId, jsonArray);
            }
            i = jsonobject1.getInt("update_time");
            MainActivity.chatDb.setUpdateTime(MainActivity.loginId, i);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            String s = AppConstants.TAG;

        } catch (Exception exception) {
            exception.printStackTrace();
            String s = AppConstants.TAG;
        }
    }
}
