package com.selnevio.topic.activity.msg;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.ServerClient;

/**
 * CustomNewsListActivity：拉取新消息存入本地库，有新消息时通知界面（震动）。
 */
final class UnreadMessageTask implements Runnable {
    final CustomNewsListActivity activity;

    UnreadMessageTask(CustomNewsListActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        try {
            long updateTime = activity.dataStore.getMsgUpdateTime(activity.accountId);
            List params = new ArrayList();
            JSONObject data = new JSONObject();
            data.put("action", "cxPrxCXvZqu4qlWX");
            data.put("eid", String.valueOf(AppConstants.eid));
            data.put("uid", String.valueOf(activity.accountId));
            data.put("token", activity.dataStore.getFieldValue(activity.accountId, "token"));
            data.put("update_time", String.valueOf(updateTime));
            params.add(new BasicNameValuePair("data", data.toString()));
            JSONObject result = ServerClient.postIfConnected("https://www.msgapi.example/apiV2/api.php", params, activity);
            if (result != null && result.getBoolean("state")) {
                if (result.has("update_time")) {
                    activity.dataStore.setMsgUpdateTime(activity.accountId, result.getLong("update_time"));
                }
                if (result.has("message") && result.getJSONArray("message").length() > 0) {
                    activity.dataStore.saveActivities(activity.accountId, result.getJSONArray("message"));
                    activity.uiHandler.sendEmptyMessage(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
