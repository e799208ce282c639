/*
 * Toggles the user's sign-up for an activity on a background thread, sending attend=0 if
 * activityInfo says signed up and attend=1 otherwise, through the JSON API or the query-string
 * endpoint. On a true state it calls onSignupSucceeded and flips flag_signup in both dbHelper and
 * activityInfo. It then stores the returned recent-signup name, or an empty string when none comes
 * back. It finishes by sending message 2 after cancelling or 1 after signing up. A false state or
 * any exception sends message 3; a null response sends nothing.
 */
package com.selnevio.topic.activity.msg;

import java.net.URLEncoder;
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
 * ActivityMsgDetailActivity：报名/取消报名请求，成功后更新本地报名状态。
 */
final class MsgDetailSignupRunnable implements Runnable {
    final ActivityMsgDetailActivity activity;

    MsgDetailSignupRunnable(ActivityMsgDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // Read once so the request, the stored flag and the handler message all use the
            // pre-toggle value; e.g. true gives attend 0, flag_signup 0, setSignupFlag(false) and
            // message 2.
            boolean isSignedUp = activity.activityInfo.isSignedUp();
            // UnsupportedEncodingException from URLEncoder.encode falls to the outer catch and is
            // reported as message 3.
            String str = "https://www.msgapi.example/apiV2/onUserReplyMessage.php?uid="
                    + activity.uid + "&token=" + activity.token
                    + "&mid=" + activity.activityInfo.getMemberId()
                    + "&gid=" + activity.activityInfo.getGroupId()
                    + "&attend=" + (isSignedUp ? 0 : 1)
                    + "&eid=" + AppConstants.eid
                    + "&ps=" + URLEncoder.encode(String.valueOf(activity.activityInfo.getPostscript()), "UTF-8");
            JSONObject fetchJson;
            if (AppConfig.useJsonApi) {
                List arrayList = new ArrayList();
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("action", "gl0UxkWlTZ4cSEyq");
                    jSONObject.put("eid", new StringBuilder(String.valueOf(AppConfig.eid)).toString());
                    jSONObject.put("uid", new StringBuilder(String.valueOf(activity.uid)).toString());
                    jSONObject.put("mid", new StringBuilder(String.valueOf(activity.activityInfo.getMemberId())).toString());
                    jSONObject.put("gid", new StringBuilder(String.valueOf(activity.activityInfo.getGroupId())).toString());
                    jSONObject.put("token", activity.token);
                    jSONObject.put("attend", new StringBuilder(String.valueOf(isSignedUp ? 0 : 1)).toString());
                    jSONObject.put("ps", activity.activityInfo.getPostscript());
                    // attend_limit_flag is sent only in the JSON form; the GET URL carries no such
                    // parameter.
                    jSONObject.put("attend_limit_flag", "1");
                    arrayList.add(new BasicNameValuePair("data", jSONObject.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fetchJson = ServerClient.postIfConnected("https://www.msgapi.example/apiV2/api.php",
                        arrayList, activity);
            } else {
                fetchJson = HttpHelper.fetchJson(activity, str);
            }
            // A null response returns without any handler message, so the screen gets no failure
            // notice.
            if (fetchJson == null) return;
            if (!fetchJson.getBoolean("state")) {
                String debugError = "ActivityMsgDetailActivity -- Signup fail. Error:" + fetchJson.getString("error");
                activity.handler.sendEmptyMessage(3);
                return;
            }

            // Runs before the flag is flipped, so anything it reads from activityInfo still sees
            // the old sign-up state.
            activity.onSignupSucceeded();
            // Stored as an int matching the attend value sent: 0 after cancelling, 1 after signing
            // up.
            activity.dbHelper.updateActivityIntField(activity.activityInfo.getEventId(), "flag_signup", isSignedUp ? 0 : 1);
            activity.activityInfo.setSignupFlag(!isSignedUp);
            // Without a name in the reply the recent-signup text is cleared rather than kept, so
            // both copies mirror the latest reply.
            if (fetchJson.has("name")) {
                activity.dbHelper.updateActivityStringField(activity.activityInfo.getEventId(), "recent_signup", fetchJson.getString("name"));
                activity.activityInfo.setRecentSignup(fetchJson.getString("name"));
            } else {
                activity.dbHelper.updateActivityStringField(activity.activityInfo.getEventId(), "recent_signup", "");
                activity.activityInfo.setRecentSignup("");
            }
            activity.handler.sendEmptyMessage(isSignedUp ? 2 : 1);
        } catch (Exception e) {
            // Catching Exception covers parse errors, a missing state and encoding errors alike,
            // all reported as message 3.
            e.printStackTrace();
            activity.handler.sendEmptyMessage(3);
        }
    }
}
