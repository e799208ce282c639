/*
 * Refreshes one activity message in the background. It reads the stored comment time and
 * discussion count, then sends a detail request either as JSON to the shared api endpoint or as a
 * URL query, and writes the reply into the local database. The static updateToken, captured at the
 * start, guards each step that updates the activity record or the screen, so a run overtaken by a
 * newer update saves no update or name and posts no handler message. Results reach the screen
 * through handler message 5 when delete_flag is 1, and message 4 when the activity record changed.
 */
package com.selnevio.topic.activity.msg;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.contact.ActivityInfo;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

final class MessageDetailUpdateRunnable implements Runnable {
    final ActivityMsgDetailActivity activity;

    MessageDetailUpdateRunnable(ActivityMsgDetailActivity activitymsgdetailactivity) {
        activity = activitymsgdetailactivity;
    }

    @Override
    public final void run() {
        int startToken;
        JSONArray comments;
        List params;
        try {
            // commentTime is read from the local store and sent as comment_time in both request
            // forms.
            activity.commentTime = activity.dbHelper.getCommentTime(activity.uid, activity.activityInfo.getMemberId());
            // results are only applied if no newer update was started meanwhile
            startToken = ActivityMsgDetailActivity.updateToken;
            // mid and gid are copied onto the activity because the URL, the JSON body and the
            // later database writes all read them from there.
            activity.mid = activity.activityInfo.getMemberId();
            activity.gid = activity.activityInfo.getGroupId();
            activity.praiseCount = activity.dbHelper.countDiscussions(activity.uid, activity.mid);
            (new StringBuilder()).append(activity.mid).append("\u5df2\u8d5e\u6b21\u6570\uff1a").append(activity.praiseCount).toString();
            // The URL form is used only when useJsonApi is false; it sends update_time 0 and
            // comment_flag 1, the same values as the JSON form.
            String baseUrl = (new StringBuilder()).append("https://www.api-host.example/apiV2/getUserMessageDetail.php").append("?uid=").append(activity.uid).append("&token=").append(activity.token).append("&mid=").append(activity.mid).append("&gid=").append(activity.gid).append("&update_time=0&eid=").append(AppConstants.eid).toString();
            String url = (new StringBuilder()).append(baseUrl).append("&comment_flag=1&comment_time=").append(activity.commentTime).toString();
            StringBuilder stringbuilder = (new StringBuilder()).append("ActivityMsgDetailActivity -- updateMsgThread  url=").append(url);
            params = new ArrayList();
            JSONObject request = new JSONObject();
            // With useJsonApi on, the whole request travels as one form field named data that
            // holds the JSON text; if building it throws, params stays empty and the post is still
            // made.
            if(AppConfig.useJsonApi) {
                try
                {
                    request.put("action", "aAvzFY1AFoZkeflr");
                    request.put("eid", (new StringBuilder()).append(AppConstants.eid).toString());
                    request.put("uid", (new StringBuilder()).append(activity.uid).toString());
                    request.put("token", activity.token);
                    request.put("mid", (new StringBuilder()).append(activity.mid).toString());
                    request.put("gid", (new StringBuilder()).append(activity.gid).toString());
                    request.put("comment_flag", (new StringBuilder()).append("1").toString());
                    request.put("comment_time", (new StringBuilder()).append(activity.commentTime).toString());
                    request.put("update_time", (new StringBuilder()).append("0").toString());
                    BasicNameValuePair basicnamevaluepair = new BasicNameValuePair("data", request.toString());
                    StringBuilder stringbuilder2 = (new StringBuilder("\u83b7\u53d6\u5f53\u524d\u8fd9\u4e2a\u6d3b\u52a8\u7684\u8be6\u7ec6\u4fe1\u606f\u7684\u8bf7\u6c42\u53c2\u6570-paramValuePair------")).append(basicnamevaluepair);
                    params.add(basicnamevaluepair);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            StringBuilder stringbuilder1 = (new StringBuilder("MainActivity -- \u5f00\u59cb\u83b7\u53d6\u672a\u8bfb\u6d88\u606f:")).append(url);
            JSONObject response;
            if(AppConfig.useJsonApi) {
                response = ServerClient.postIfConnected("https://www.api-host.example/apiV2/api.php", params, activity);
            } else {
                response = HttpHelper.fetchJson(activity, url);
            }

            // A null reply or a state of false skips every store and UI step; a missing state key
            // makes getBoolean throw into the outer catch.
            if(response != null && response.getBoolean("state"))
            {
                // delete_flag 1 takes precedence, so no update or name is applied and only message
                // 5 is sent, while comment_time and messagecomment below are still stored.
                if(response.has("delete_flag") && response.getInt("delete_flag") == 1)
                {
                    if(startToken == ActivityMsgDetailActivity.updateToken)
                        activity.handler.sendEmptyMessage(5);
                }
                else
                {
                    // changed records whether either step touched the activity, so the screen gets
                    // message 4 once rather than once per step.
                    int changed = 0;
                    if(response.has("update") && startToken == ActivityMsgDetailActivity.updateToken)
                    {
                        activity.dbHelper.saveActivity(activity.uid, response.getJSONObject("update"));
                        // activityInfo is rebuilt from the database by event id so that it
                        // reflects the record just saved.
                        activity.activityInfo = new ActivityInfo(activity.activityInfo.getEventId(), activity.dbHelper);
                        changed = 1;
                    }

                    // The returned name goes into recent_signup only while recentSignupSent is
                    // false.
                    if(response.has("name") && !activity.recentSignupSent && startToken == ActivityMsgDetailActivity.updateToken)
                    {
                        activity.dbHelper.updateActivityStringField(activity.activityInfo.getEventId(), "recent_signup", response.getString("name"));
                        activity.activityInfo.setRecentSignup(response.getString("name"));
                        changed = 1;
                    }

                    if(changed != 0 && startToken == ActivityMsgDetailActivity.updateToken)
                        activity.handler.sendEmptyMessage(4);
                }

                // These two writes are not checked against updateToken, so they happen even for an
                // overtaken run.
                if(response.has("comment_time"))
                    activity.dbHelper.updateCommentTime(activity.uid, activity.mid, response.getInt("comment_time"));

                if(response.has("messagecomment"))
                {
                    comments = response.getJSONArray("messagecomment");
                    activity.dbHelper.saveDiscussions(activity.uid, comments, activity.mid, activity.gid);
                }
            }
            return;
        }
        catch(Exception exception)
        {
            // Any failure, such as a database error or a missing key, is only printed; no handler
            // message is sent.
            exception.printStackTrace();
            return;
        }
    }
}
