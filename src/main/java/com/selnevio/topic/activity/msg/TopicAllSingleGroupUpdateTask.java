/*
 * Background job for the single-group screen that requests all topic updates since the user's
 * stored update time. A successful result is saved with the activity's saveTopic and followed by
 * handler message 1; any other outcome posts message 2. The payload carries no gid, so this is the
 * same update request the group list sends.
 */
package com.selnevio.topic.activity.msg;


import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.ServerClient;

final class TopicAllSingleGroupUpdateTask implements Runnable {

    final TopicAllSingleGroupActivity activity;

    TopicAllSingleGroupUpdateTask(TopicAllSingleGroupActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        String threadInfo = "updateAllTopicListThread,gid = " + activity.gid;
        List dataMap = new ArrayList();
        JSONObject data = new JSONObject();
        int lastUpdateTime = activity.dbHelper.getTopicUpdateTime(activity.uid);
        try {
            data.put("action", "g6TpRQZiCiN4J7LG");
            data.put("eid", AppConfig.eid + "");
            data.put("uid", activity.uid + "");
            data.put("token", activity.dbHelper.getFieldValue(activity.uid, "token"));
            data.put("update_time", lastUpdateTime + "");
            BasicNameValuePair pair = new BasicNameValuePair("data", data.toString());
            dataMap.add(pair);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }        
        try {
            JSONObject result = ServerClient.postIfConnected("https://www.contacts-service.example/apiV2/api.php", dataMap, activity.context);
            if (result != null) {
                // A missing state key and a false state are both treated as failure.
                if ((!result.has("state")) || (!result.getBoolean("state"))) {
                    activity.handler.sendEmptyMessage(2);
                } else {
                    // saveTopic must finish before message 1, because the handler reloads topics
                    // from the database when it receives that message.
                    activity.saveTopic(activity.uid, result, 1);
                    activity.handler.sendEmptyMessage(1);
                }
            } else {
                activity.handler.sendEmptyMessage(2);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            activity.handler.sendEmptyMessage(2);
        }
    }
}
