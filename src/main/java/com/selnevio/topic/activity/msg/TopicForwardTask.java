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
    int createTime;
    final TopicRetransmissionActivity activity;

    TopicForwardTask(TopicRetransmissionActivity averagelifeactivity) {
        activity = averagelifeactivity;
        content = null;
        createTime = 0;
    }

    private JSONObject buildForwardRequest() {
        ArrayList arraylist = new ArrayList();
        JSONObject jsonobject1 = new JSONObject();
        if(AppConfig.useJsonApi) {
            try {
                jsonobject1.put("action", "71GYLlqE1TRZBcoX");
                jsonobject1.put("eid", (new StringBuilder(String.valueOf(AppConstants.eid))).toString());
                jsonobject1.put("uid", (new StringBuilder(String.valueOf(activity.uid))).toString());
                jsonobject1.put("token", activity.dbHelper.getFieldValue(activity.uid, "token"));
                jsonobject1.put("tid", activity.tid);
                jsonobject1.put("gid", activity.targetGid);
                jsonobject1.put("client_time", System.currentTimeMillis()/1000L);
                jsonobject1.put("comment", activity.contentEdit.getText().toString());
                BasicNameValuePair basicnamevaluepair = new BasicNameValuePair("data", jsonobject1.toString());
                arraylist.add(basicnamevaluepair);
                return ServerClient.postIfConnected("http://www.api-host.example/apiV2/api.php", arraylist, activity.context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return buildForwardRequest();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        JSONObject jsonobject = (JSONObject) obj;
        super.onPostExecute(jsonobject);
        StringBuilder stringbuilder = (new StringBuilder("\u8f6c\u53d1\u7684\u8fd4\u56de\u503c------\u300b")).append(jsonobject);
        activity.dbHelper.deleteTopicByCreateTime(activity.uid, activity.targetGid, createTime);
        if(jsonobject == null)
            return;

        try {
            if(jsonobject.has("state"))
                if(jsonobject.getBoolean("state"))
                {
                    activity.dbHelper.insertTopic(activity.uid, jsonobject);
                    Toast.makeText(activity.context, "\u8f6c\u53d1\u6210\u529f", Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else
                {
                    Toast.makeText(activity.context, jsonobject.getString("error"), Toast.LENGTH_SHORT).show();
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
        HashMap hashmap = new HashMap();
        hashmap.put("loginUID", activity.uid);
        hashmap.put("tid", 0);
        hashmap.put("gid", activity.targetGid);
        hashmap.put("forward_tid", activity.tid);
        hashmap.put("forward_tag", "");
        hashmap.put("forward_comment", content);
        hashmap.put("content", activity.content);
        if(activity.attachment != null && !activity.attachment.equals("")) {
            hashmap.put("attachment", activity.attachment);
            hashmap.put("type", 3);
        } else
        if(activity.localAttachment != null && !activity.localAttachment.equals("")) {
            hashmap.put("attachment", activity.localAttachment);
            hashmap.put("type", 3);
        } else {
            hashmap.put("type", 1);
        }
        hashmap.put("read_flag", 0);
        hashmap.put("from_name", activity.fromName);
        hashmap.put("from_uid", activity.fromUid);
        hashmap.put("create_time", createTime);
        try {
            StringBuilder stringbuilder1 = (new StringBuilder("\u5f00\u59cb\u63d2\u5165------")).append(hashmap);
            activity.dbHelper.insertTopicFromMap(hashmap);
        } catch(Exception exception1) {
            exception1.printStackTrace();
        }
        activity.finish();
    }
}
