/*
 * Fetches messages newer than the stored message update time on a background thread, saves them
 * with saveActivities and stores the server's new update_time for the next fetch. Both request
 * forms carry the same uid, token, eid and update_time. The finally block sends message 1 in every
 * case: success, failure, a null response or an exception. That makes the list handler refresh the
 * notice badge each run.
 */
package com.selnevio.topic.activity.msg;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

/**
 * NewsMsgListActivity：拉取未读消息存入本地库，结束后通知界面。
 */
final class MsgListUnreadFetchRunnable implements Runnable {
    final NewsMsgListActivity activity;

    MsgListUnreadFetchRunnable(NewsMsgListActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        try {
            long updateTime = activity.dataManager.getMsgUpdateTime(activity.userId);
            String tokenUrl = "https://www.msgapi.example/apiV2/getUserMessage.php?uid=" + activity.userId
                    + "&token=" + activity.dataManager.getFieldValue(activity.userId, "token")
                    + "&eid=" + AppConstants.eid;
            String withTime = tokenUrl + "&update_time=" + updateTime;
            JSONObject fetchJson;
            if (AppConfig.useJsonApi) {
                List arrayList = new ArrayList();
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("action", "cxPrxCXvZqu4qlWX");
                    jSONObject.put("eid", new StringBuilder(String.valueOf(AppConstants.eid)).toString());
                    jSONObject.put("uid", new StringBuilder(String.valueOf(activity.userId)).toString());
                    jSONObject.put("token", activity.dataManager.getFieldValue(activity.userId, "token"));
                    jSONObject.put("update_time", new StringBuilder(String.valueOf(updateTime)).toString());
                    arrayList.add(new BasicNameValuePair("data", jSONObject.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fetchJson = ServerClient.postIfConnected("https://www.msgapi.example/apiV2/api.php",
                        arrayList, activity);
            } else {
                fetchJson = HttpHelper.fetchJson(activity, withTime);
            }
            // This return still passes through finally, so message 1 is sent even with no
            // response.
            if (fetchJson == null) return;
            if (fetchJson.getBoolean("state")) {
                if (fetchJson.has("message")) {
                    activity.dataManager.saveActivities(activity.userId, fetchJson.getJSONArray("message"));
                }
                // If saving the messages throws, the catch skips this step, so the next run
                // requests the same range again.
                if (fetchJson.has("update_time")) {
                    activity.dataManager.setMsgUpdateTime(activity.userId, fetchJson.getLong("update_time"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
