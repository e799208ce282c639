/*
 * Fetches changes to the current message and its comments on a background thread and writes them
 * to the local store. It first sets praiseId, gid, goodNum and commentTime on the activity from
 * newsMsg and dataManager. It then asks for updates newer than the message's update_time and
 * comments newer than commentTime. A delete_flag of 1 sends message 12 and stops. Otherwise an
 * updated message body or new recent-signup name is saved and announced with messages 13 and 4,
 * but only if launchCount is unchanged since the run began. The comment time and new comments are
 * saved regardless of launchCount.
 */
package com.selnevio.topic.activity.msg;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ActivityInfo;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

/**
 * NewsMsgDetailActivity：拉取消息详情与评论的增量更新。
 */
final class MsgDetailUpdateRunnable implements Runnable {
    final NewsMsgDetailActivity activity;

    MsgDetailUpdateRunnable(NewsMsgDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            activity.commentTime = activity.dataManager.getCommentTime(activity.userId, activity.newsMsg.getMemberId());
            // Snapshot of the static launchCount; if it is 3 here and has become 4 when the reply
            // arrives, the update and name branches are skipped and message 4 is not sent.
            int i = NewsMsgDetailActivity.launchCount;
            // MsgDetailCommentRunnable and MsgDetailSignupTask read praiseId and gid, so their
            // values come from the message set here.
            activity.praiseId = activity.newsMsg.getMemberId();
            activity.gid = activity.newsMsg.getGroupId();
            activity.goodNum = activity.dataManager.countDiscussions(activity.userId, activity.praiseId);
            new StringBuilder(String.valueOf(activity.praiseId)).append("已赞次数：").append(activity.goodNum).toString();
            String str = "https://www.msgapi.example/apiV2/getUserMessageDetail.php?uid=" + activity.userId + "&token="
                    + activity.dataManager.getFieldValue(activity.userId, "token") + "&mid=" + activity.praiseId + "&gid="
                    + activity.gid + "&update_time=" + activity.newsMsg.getUpdateTime()
                    + "&eid=" + AppConfig.eid;
            // The GET path sends str2, which adds comment_flag=1 and the stored commentTime to the
            // base URL; the JSON body carries the same fields.
            String str2 = new StringBuilder(String.valueOf(str)).append("&comment_flag=1&comment_time=")
                    .append(activity.commentTime).toString();
            JSONObject fetchJson;
            if (AppConfig.useJsonApi) {
                List arrayList = new ArrayList();
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("action", "aAvzFY1AFoZkeflr");
                    jSONObject.put("eid", new StringBuilder(String.valueOf(AppConfig.eid)).toString());
                    jSONObject.put("uid", new StringBuilder(String.valueOf(activity.userId)).toString());
                    jSONObject.put("token", activity.dataManager.getFieldValue(activity.userId, "token"));
                    jSONObject.put("mid", new StringBuilder(String.valueOf(activity.praiseId)).toString());
                    jSONObject.put("gid", new StringBuilder(String.valueOf(activity.gid)).toString());
                    jSONObject.put("update_time", new StringBuilder(String.valueOf(activity.newsMsg.getUpdateTime())).toString());
                    jSONObject.put("comment_flag", "1");
                    jSONObject.put("comment_time", new StringBuilder(String.valueOf(activity.commentTime)).toString());
                    arrayList.add(new BasicNameValuePair("data", jSONObject.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fetchJson = ServerClient.postIfConnected("https://www.msgapi.example/apiV2/api.php", arrayList, activity);
            } else {
                fetchJson = HttpHelper.fetchJson(activity, str2);
            }
            // A null response or false state skips everything below, leaving local data unchanged.
            if (fetchJson != null && fetchJson.getBoolean("state")) {
                JSONArray jSONArray;
                // A deleted message ends the run before anything is saved, comments included.
                if (fetchJson.has("delete_flag") && fetchJson.getInt("delete_flag") == 1) {
                    activity.handler.sendEmptyMessage(12);
                    return;
                }
                // Only records whether the update or name branch ran, so message 4 is sent once
                // even when both did.
                Object obj = null;
                // 仅当期间没有新的刷新开始时才更新界面
                if (fetchJson.has("update") && i == NewsMsgDetailActivity.launchCount) {
                    activity.dataManager.saveActivity(activity.userId, fetchJson.getJSONObject("update"));
                    // newsMsg is rebuilt from the store by event id so later reads see the saved
                    // update; the name branch below writes onto this new object.
                    activity.newsMsg = new ActivityInfo(activity.newsMsg.getEventId(), activity.dataManager);
                    activity.handler.sendEmptyMessage(13);
                    obj = 1;
                }
                if (fetchJson.has("name") && i == NewsMsgDetailActivity.launchCount) {
                    activity.dataManager.updateActivityStringField(activity.newsMsg.getEventId(), "recent_signup", fetchJson.getString("name"));
                    activity.newsMsg.setRecentSignup(fetchJson.getString("name"));
                    obj = 1;
                }
                // Equivalent to obj != null && i == launchCount.
                if (!(obj == null || i != NewsMsgDetailActivity.launchCount)) {
                    activity.handler.sendEmptyMessage(4);
                }
                if (fetchJson.has("comment_time")) {
                    // If comment_time can't be read as an int, the JSONException goes to the catch
                    // and the comments below are not saved either.
                    activity.dataManager.updateCommentTime(activity.userId, activity.praiseId, fetchJson.getInt("comment_time"));
                }
                // Unlike the update and name branches, this save is not gated by launchCount.
                if (fetchJson.has("messagecomment")) {
                    jSONArray = fetchJson.getJSONArray("messagecomment");
                    activity.dataManager.saveDiscussions(activity.userId, jSONArray, activity.praiseId, activity.gid);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
