package com.selnevio.ew.activity.contacts.list;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特色栏目检查
 */
final class FeatureCheckTask implements Runnable {

    final MainActivity activity;

    FeatureCheckTask(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void run() {
        try {
            List list = new ArrayList();
            JSONObject jsonobject = new JSONObject();
            try {
                jsonobject.put("action", "H7xNV73Wl9HtUlzq");
                jsonobject.put("uid", (new StringBuilder()).append(MainActivity.loginId).toString());
                jsonobject.put("token", MainActivity.chatDb.getFieldValue(MainActivity.loginId, "token"));
                jsonobject.put("version", "0412018");
                jsonobject.put("eid", AppConstants.eid);
                list.add(new BasicNameValuePair("data", jsonobject.toString()));

            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }

            JSONObject jsonobject1 = ServerClient.postIfConnected(
            		"https://www.directory.example/apiV2/api.php", list,
                    activity);
            if (jsonobject1 != null && jsonobject1.has("state")
                    && jsonobject1.getBoolean("state")) {
                MainActivity.hasNewVersion = true;
                activity.updatePromptPending = true;

                activity.updateUrl = jsonobject1.getString("url");
                activity.updateContent = jsonobject1.getString("feature");

                activity.handler.sendEmptyMessage(14);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
