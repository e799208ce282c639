package com.selnevio.topic.activity.msg;

import android.os.Message;

import java.io.IOException;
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
    final NewsMsgDetailActivity activity;

    MsgDetailCommentRunnable(NewsMsgDetailActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        JSONObject fetchJson;
        String recentSignup = activity.db.getMemberName(activity.uid, activity.gid, activity.uid);
        String groupBy = activity.db.getGroupByValue(activity.gid, activity.uid);
        String debugGroup = "登录用户分组字段值==" + groupBy;
        String str = "http://www.msgapi.example/apiV2/onUserCommentMessage.php?uid=" + activity.uid + "&token="
                + activity.db.getUserField(activity.uid, "token") + "&eid=" + AppConstants.eid
                + "&mid=" + activity.mid + "&name=" + recentSignup
                + "&groupby=" + groupBy + "&type=1&comment=''";
        String debugUrl = "赞url:" + str;
        try {
            if (AppConfig.useJsonApi) {
                List arrayList = new ArrayList();
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("action", "ta9ysHTxVsLTHDb3");
                    jSONObject.put("eid", new StringBuilder(String.valueOf(AppConfig.eid)).toString());
                    jSONObject.put("uid", new StringBuilder(String.valueOf(activity.uid)).toString());
                    jSONObject.put("mid", new StringBuilder(String.valueOf(activity.mid)).toString());
                    jSONObject.put("token", activity.db.getUserField(activity.uid, "token"));
                    jSONObject.put("name", recentSignup);
                    jSONObject.put("groupby", groupBy);
                    jSONObject.put("type", "1");
                    jSONObject.put("comment", "");
                    arrayList.add(new BasicNameValuePair("data", jSONObject.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fetchJson = ServerClient.postIfConnected("http://www.msgapi.example/apiV2/api.php", arrayList, activity);
            } else {
                fetchJson = HttpHelper.fetchJson(activity, str);
            }
            if (fetchJson != null) {
                if (fetchJson.getBoolean("state")) {
                    if (fetchJson.has("messagecomment")) {
                        JSONObject jsonComment = fetchJson.getJSONObject("messagecomment");
                        activity.db.saveComment(activity.uid, jsonComment, activity.mid, activity.gid);
                        activity.handler.sendEmptyMessage(9);
                    }
                } else {
                    Message message = new Message();
                    message.what = 11;
                    message.obj = fetchJson.get("error");
                    activity.handler.sendMessage(message);
                }
            }
        } catch (IOException e) {
            activity.handler.sendEmptyMessage(10);
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
