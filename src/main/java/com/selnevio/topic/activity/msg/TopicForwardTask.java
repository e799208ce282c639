/*
 * Forwards a topic to the group in targetGid. onPreExecute stores a provisional copy in the local
 * database, keyed by the current second as create_time, and closes the screen. doInBackground
 * posts the forward with contentEdit's text. onPostExecute deletes the provisional row by that
 * same create_time and, on success, inserts the topic the server returned. The createTime field
 * links these steps, so it must be set in onPreExecute before the other two run.
 */
package com.selnevio.topic.activity.msg;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.ServerClient;

final class TopicForwardTask extends AsyncTask {
    String content;
    /**
     * Seconds since the epoch, shared by the provisional row and its later deletion.
     */
    int createTime;
    final TopicRetransmissionActivity activity;

    TopicForwardTask(TopicRetransmissionActivity retransmissionActivity) {
        activity = retransmissionActivity;
        content = null;
        createTime = 0;
    }

    private JSONObject buildForwardRequest() {
        ArrayList params = new ArrayList();
        JSONObject request = new JSONObject();
        if(AppConfig.useJsonApi) {
            try {
                request.put("action", "71GYLlqE1TRZBcoX");
                request.put("eid", (new StringBuilder(String.valueOf(AppConstants.eid))).toString());
                request.put("uid", (new StringBuilder(String.valueOf(activity.uid))).toString());
                request.put("token", activity.dbHelper.getFieldValue(activity.uid, "token"));
                request.put("tid", activity.tid);
                request.put("gid", activity.targetGid);
                // client_time is taken when the request is built, so it can be a second or more
                // later than createTime.
                request.put("client_time", System.currentTimeMillis()/1000L);
                // The comment is read from contentEdit again here rather than taken from the
                // content field saved in onPreExecute.
                request.put("comment", activity.contentEdit.getText().toString());
                BasicNameValuePair basicnamevaluepair = new BasicNameValuePair("data", request.toString());
                params.add(basicnamevaluepair);
                return ServerClient.postIfConnected("https://www.api-host.example/apiV2/api.php", params, activity.context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return buildForwardRequest();
    }

    @Override
    protected final void onPostExecute(Object result) {
        JSONObject response = (JSONObject) result;
        super.onPostExecute(response);
        StringBuilder stringbuilder = (new StringBuilder("\u8f6c\u53d1\u7684\u8fd4\u56de\u503c------\u300b")).append(response);
        // The provisional row is removed before the null check, so it is gone even when no reply
        // arrives.
        activity.dbHelper.deleteTopicByCreateTime(activity.uid, activity.targetGid, createTime);
        if(response == null)
            return;

        try {
            // A reply without state stops here. State true stores the returned topic, shows a
            // toast and finishes; state false shows the server's error text.
            if(response.has("state"))
                if(response.getBoolean("state"))
                {
                    activity.dbHelper.insertTopic(activity.uid, response);
                    Toast.makeText(activity.context, "\u8f6c\u53d1\u6210\u529f", Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else
                {
                    Toast.makeText(activity.context, response.getString("error"), Toast.LENGTH_SHORT).show();
                }
        }
        catch(JSONException e) {
            e.printStackTrace();
        } catch(Exception exception1) {
            exception1.printStackTrace();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        content = activity.contentEdit.getText().toString();
        createTime = (int)(System.currentTimeMillis() / 1000L);
        // store the forwarded topic locally before the request is sent
        HashMap topic = new HashMap();
        topic.put("loginUID", activity.uid);
        // tid is 0 in the provisional row; the server's topic arrives only with the reply that
        // onPostExecute inserts.
        topic.put("tid", 0);
        topic.put("gid", activity.targetGid);
        topic.put("forward_tid", activity.tid);
        topic.put("forward_tag", "");
        topic.put("forward_comment", content);
        topic.put("content", activity.content);
        // The remote attachment wins over the local one, and either gives type 3; with neither,
        // the type is 1.
        if(activity.attachment != null && !activity.attachment.equals("")) {
            topic.put("attachment", activity.attachment);
            topic.put("type", 3);
        } else
        if(activity.localAttachment != null && !activity.localAttachment.equals("")) {
            topic.put("attachment", activity.localAttachment);
            topic.put("type", 3);
        } else {
            topic.put("type", 1);
        }
        topic.put("read_flag", 0);
        topic.put("from_name", activity.fromName);
        topic.put("from_uid", activity.fromUid);
        topic.put("create_time", createTime);
        try {
            StringBuilder stringbuilder1 = (new StringBuilder("\u5f00\u59cb\u63d2\u5165------")).append(topic);
            activity.dbHelper.insertTopicFromMap(topic);
        } catch(Exception exception1) {
            exception1.printStackTrace();
        }
        // The screen closes right after the provisional row is stored, without waiting for the
        // server.
        activity.finish();
    }
}
