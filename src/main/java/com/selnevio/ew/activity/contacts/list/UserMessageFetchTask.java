/*
 * Fetches new activity messages for the user since the stored message update time, saves them with
 * saveActivities, and moves that time forward. The finally block sends handler message 20 on every
 * path, including a null result or an exception, so the activity is notified whether or not
 * anything was saved.
 */
package com.selnevio.ew.activity.contacts.list;

import java.util.ArrayList;
import java.util.List;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.utils.utils.ServerClient;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class UserMessageFetchTask implements Runnable {
    final MainActivity activity;

    UserMessageFetchTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        try {
            // This cursor comes from getMsgUpdateTime and is separate from the update_time used by
            // the chat syncs.
            long update_time = MainActivity.chatDb.getMsgUpdateTime(MainActivity.loginId);
            List<NameValuePair> hqSave = new ArrayList();
            JSONObject jsonParam = new JSONObject();
            try {
                jsonParam.put("action", "cxPrxCXvZqu4qlWX");
                jsonParam.put("eid", new StringBuilder(String.valueOf(AppConstants.eid)).toString());
                jsonParam.put("uid", new StringBuilder(String.valueOf(MainActivity.loginId)).toString());
                jsonParam.put("token", MainActivity.chatDb.getFieldValue(MainActivity.loginId, "token"));
                jsonParam.put("update_time", new StringBuilder(String.valueOf(update_time)).toString());
                hqSave.add(new BasicNameValuePair("data", jsonParam.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject user_result = ServerClient.postIfConnected("https://www.contacts-service.example/apiV2/api.php", hqSave, this.activity);
            if (user_result == null) {
                return;
            }
            // getBoolean throws if state is missing. The exception is caught below, and message 20
            // is still sent.
            if (user_result.getBoolean("state")) {
                if (user_result.has("message")) {
                    MainActivity.chatDb.saveActivities(MainActivity.loginId, user_result.getJSONArray("message"));
                }
                // Messages are saved before the time moves. If update_time is absent, the old
                // cursor stays and the next request asks from the same point again.
                if (user_result.has("update_time")) {
                    MainActivity.chatDb.setMsgUpdateTime(MainActivity.loginId, user_result.getLong("update_time"));
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            this.activity.handler.sendEmptyMessage(20);
        }
    }
}
