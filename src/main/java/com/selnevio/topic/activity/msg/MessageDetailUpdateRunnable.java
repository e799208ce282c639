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
        int i;
        JSONArray jsonarray;
        List list;
        try {
            activity.commentTime = activity.dbHelper.getCommentTime(activity.uid, activity.activityInfo.getMemberId());
            // results are only applied if no newer update was started meanwhile
            i = ActivityMsgDetailActivity.updateToken;
            activity.mid = activity.activityInfo.getMemberId();
            activity.gid = activity.activityInfo.getGroupId();
            activity.praiseCount = activity.dbHelper.countDiscussions(activity.uid, activity.mid);
            (new StringBuilder()).append(activity.mid).append("\u5df2\u8d5e\u6b21\u6570\uff1a").append(activity.praiseCount).toString();
            String s = (new StringBuilder()).append("http://www.api-host.example/apiV2/getUserMessageDetail.php").append("?uid=").append(activity.uid).append("&token=").append(activity.token).append("&mid=").append(activity.mid).append("&gid=").append(activity.gid).append("&update_time=0&eid=").append(AppConstants.eid).toString();
            String s1 = (new StringBuilder()).append(s).append("&comment_flag=1&comment_time=").append(activity.commentTime).toString();
            StringBuilder stringbuilder = (new StringBuilder()).append("ActivityMsgDetailActivity -- updateMsgThread  url=").append(s1);
            list = new ArrayList();
            JSONObject jsonobject = new JSONObject();
            if(AppConfig.useJsonApi) {
                try
                {
                    jsonobject.put("action", "aAvzFY1AFoZkeflr");
                    jsonobject.put("eid", (new StringBuilder()).append(AppConstants.eid).toString());
                    jsonobject.put("uid", (new StringBuilder()).append(activity.uid).toString());
                    jsonobject.put("token", activity.token);
                    jsonobject.put("mid", (new StringBuilder()).append(activity.mid).toString());
                    jsonobject.put("gid", (new StringBuilder()).append(activity.gid).toString());
                    jsonobject.put("comment_flag", (new StringBuilder()).append("1").toString());
                    jsonobject.put("comment_time", (new StringBuilder()).append(activity.commentTime).toString());
                    jsonobject.put("update_time", (new StringBuilder()).append("0").toString());
                    BasicNameValuePair basicnamevaluepair = new BasicNameValuePair("data", jsonobject.toString());
                    StringBuilder stringbuilder2 = (new StringBuilder("\u83b7\u53d6\u5f53\u524d\u8fd9\u4e2a\u6d3b\u52a8\u7684\u8be6\u7ec6\u4fe1\u606f\u7684\u8bf7\u6c42\u53c2\u6570-paramValuePair------")).append(basicnamevaluepair);
                    list.add(basicnamevaluepair);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            StringBuilder stringbuilder1 = (new StringBuilder("MainActivity -- \u5f00\u59cb\u83b7\u53d6\u672a\u8bfb\u6d88\u606f:")).append(s1);
            JSONObject jsonobject2;
            if(AppConfig.useJsonApi) {
                jsonobject2 = ServerClient.postIfConnected("http://www.api-host.example/apiV2/api.php", list, activity);
            } else {
                jsonobject2 = HttpHelper.fetchJson(activity, s1);
            }

            if(jsonobject2 != null && jsonobject2.getBoolean("state"))
            {
                if(jsonobject2.has("delete_flag") && jsonobject2.getInt("delete_flag") == 1)
                {
                    if(i == ActivityMsgDetailActivity.updateToken)
                        activity.handler.sendEmptyMessage(5);
                }
                else
                {
                    int j = 0;
                    if(jsonobject2.has("update") && i == ActivityMsgDetailActivity.updateToken)
                    {
                        activity.dbHelper.saveActivity(activity.uid, jsonobject2.getJSONObject("update"));
                        activity.activityInfo = new ActivityInfo(activity.activityInfo.getEventId(), activity.dbHelper);
                        j = 1;
                    }

                    if(jsonobject2.has("name") && !activity.recentSignupSent && i == ActivityMsgDetailActivity.updateToken)
                    {
                        activity.dbHelper.updateActivityStringField(activity.activityInfo.getEventId(), "recent_signup", jsonobject2.getString("name"));
                        activity.activityInfo.setRecentSignup(jsonobject2.getString("name"));
                        j = 1;
                    }

                    if(j != 0 && i == ActivityMsgDetailActivity.updateToken)
                        activity.handler.sendEmptyMessage(4);
                }

                if(jsonobject2.has("comment_time"))
                    activity.dbHelper.updateCommentTime(activity.uid, activity.mid, jsonobject2.getInt("comment_time"));

                if(jsonobject2.has("messagecomment"))
                {
                    jsonarray = jsonobject2.getJSONArray("messagecomment");
                    activity.dbHelper.saveDiscussions(activity.uid, jsonarray, activity.mid, activity.gid);
                }
            }
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return;
        }
    }
}
