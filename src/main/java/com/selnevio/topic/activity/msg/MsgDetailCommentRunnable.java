/*
 * Sends a type-1 comment with empty text for the current message on a background thread and stores
 * the comment the server returns. AppConfig.useJsonApi picks the request form: a JSON payload
 * posted to the API, or a query-string GET. The display name and groupby value are looked up once
 * and used by both forms. On a true state with a messagecomment object, the comment is saved and
 * message 9 goes to the activity's handler. A false state sends message 11 with the server's error
 * value, while a null response or a JSON error ends the run without a message.
 */
package com.selnevio.topic.activity.msg;

import android.net.Uri;
import android.os.Message;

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
 * NewsMsgDetailActivity：发送点赞（type=1 的评论）请求并保存返回的评论。
 */
final class MsgDetailCommentRunnable implements Runnable {
    /**
     * The activity whose dataManager, userId, gid, praiseId and handler this run reads.
     */
    final NewsMsgDetailActivity activity;

    MsgDetailCommentRunnable(NewsMsgDetailActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        JSONObject fetchJson;
        String recentSignup = activity.dataManager.getNameByIds(activity.userId, activity.gid, activity.userId);
        String groupBy = activity.dataManager.getGroupBy(activity.gid, activity.userId);
        // Built on both paths but sent only on the GET path; name and groupby are URI-encoded
        // here, while the JSON body below carries them unencoded.
        String str = "https://www.msgapi.example/apiV2/onUserCommentMessage.php?uid=" + activity.userId + "&token="
                + activity.dataManager.getFieldValue(activity.userId, "token") + "&eid=" + AppConstants.eid
                + "&mid=" + activity.praiseId + "&name=" + Uri.encode(recentSignup)
                + "&groupby=" + Uri.encode(groupBy) + "&type=1&comment=''";
        try {
            if (AppConfig.useJsonApi) {
                List arrayList = new ArrayList();
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("action", "ta9ysHTxVsLTHDb3");
                    // Numeric ids go through String.valueOf so every field in the data payload is
                    // a JSON string.
                    jSONObject.put("eid", new StringBuilder(String.valueOf(AppConfig.eid)).toString());
                    jSONObject.put("uid", new StringBuilder(String.valueOf(activity.userId)).toString());
                    jSONObject.put("mid", new StringBuilder(String.valueOf(activity.praiseId)).toString());
                    jSONObject.put("token", activity.dataManager.getFieldValue(activity.userId, "token"));
                    jSONObject.put("name", recentSignup);
                    jSONObject.put("groupby", groupBy);
                    jSONObject.put("type", "1");
                    jSONObject.put("comment", "");
                    arrayList.add(new BasicNameValuePair("data", jSONObject.toString()));
                } catch (JSONException e) {
                    // A failed put leaves the list without the data pair, yet the post below is
                    // still made.
                    e.printStackTrace();
                }
                fetchJson = ServerClient.postIfConnected("https://www.msgapi.example/apiV2/api.php", arrayList, activity);
            } else {
                fetchJson = HttpHelper.fetchJson(activity, str);
            }
            if (fetchJson != null) {
                // getBoolean throws JSONException when state is missing or not a boolean; the
                // outer catch takes it and no handler message is sent.
                if (fetchJson.getBoolean("state")) {
                    // A true state without messagecomment saves nothing and sends no message.
                    if (fetchJson.has("messagecomment")) {
                        JSONObject jsonComment = fetchJson.getJSONObject("messagecomment");
                        activity.dataManager.saveDiscussion(activity.userId, jsonComment, activity.praiseId, activity.gid);
                        activity.handler.sendEmptyMessage(9);
                    }
                } else {
                    Message message = new Message();
                    message.what = 11;
                    // get returns the raw value, so obj is whatever JSON type the server put under
                    // error.
                    message.obj = fetchJson.get("error");
                    activity.handler.sendMessage(message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
