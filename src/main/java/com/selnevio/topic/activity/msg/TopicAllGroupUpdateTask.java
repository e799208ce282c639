/*
 * Background job that asks the server for topic updates since the stored update time. A successful
 * result is saved through the activity's static saveTopicResult and followed by handler message 1;
 * a missing, false or failing response posts message 2. It runs off the UI thread, so the handler
 * is its only path back to the views.
 */
package com.selnevio.topic.activity.msg;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.ServerClient;

final class TopicAllGroupUpdateTask implements Runnable {
    
    final TopicAllGroupActivity activity;

    TopicAllGroupUpdateTask(TopicAllGroupActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        List dataMap = new ArrayList();
        JSONObject data = new JSONObject();
        // The locally stored integer update time is sent as the update_time field, converted to a
        // string.
        int i = activity.database.getTopicUpdateTime(activity.userId);
        try {
            data.put("action", "g6TpRQZiCiN4J7LG");
            data.put("eid", AppConfig.eid + "");
            data.put("uid", activity.userId + "");
            data.put("token", activity.database.getFieldValue(activity.userId, "token"));
            data.put("update_time", i + "");
            BasicNameValuePair pair = new BasicNameValuePair("data",
                    data.toString());
            dataMap.add(pair);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject result = ServerClient.postIfConnected("https://www.contacts-service.example/apiV2/api.php",
                    dataMap, activity.context);
            // Every path sends exactly one message, 1 or 2, so the handler can stop its refresh
            // indicators in every case.
            if (result != null) {
                if ((result.has("state"))
                        && (result.getBoolean("state"))) {
                    // 更新topics
                    TopicAllGroupActivity.saveTopicResult(activity, activity.userId, result);
                    activity.handler.sendEmptyMessage(1);
                } else {
                    activity.handler.sendEmptyMessage(2);
                }
            } else {
                activity.handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(2);
        }
    }
}
