package com.selnevio.topic.activity.msg;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.ServerClient;

final class TopicSettingSaveTask extends AsyncTask {
    final TopicSettingActivity activity;

    TopicSettingSaveTask(TopicSettingActivity aallbgactivity) {
        activity = aallbgactivity;
    }

    private JSONObject saveTopicSetting() {
        int i = 1;
        int j;
        if(!activity.hiddenSwitch.isChecked())
            j = 0;
        else
            j = 1;
        // no_topic_flag sent to the server is cleared only when topics stay enabled and the topic switch is on
        if(j != 1 && activity.msgSwitch.isChecked())
            i = 0;
        activity.dataHelper.updateUserbaseHidden(activity.userId, activity.groupId, j);
        if(!activity.unusedFlag) {
            ArrayList arraylist1 = new ArrayList();
            JSONObject jsonobject1 = new JSONObject();
            try {
                jsonobject1.put("action", "kqAH9dcCUeUgONPa");
                jsonobject1.put("eid", (new StringBuilder(String.valueOf(AppConfig.eid))).toString());
                jsonobject1.put("uid", (new StringBuilder(String.valueOf(activity.userId))).toString());
                jsonobject1.put("token", activity.dataHelper.getFieldValue(activity.userId, "token"));
                jsonobject1.put("no_topic_flag", (new StringBuilder(String.valueOf(i))).toString());
                jsonobject1.put("gid", activity.groupId);
                BasicNameValuePair basicnamevaluepair = new BasicNameValuePair("data", jsonobject1.toString());
                arraylist1.add(basicnamevaluepair);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                JSONObject jsonobject2 = ServerClient.postIfConnected("http://www.api-host.example/apiV2/api.php", arraylist1, activity.context);
                if(jsonobject2.has("state") && jsonobject2.getBoolean("state")) {
                    activity.dataHelper.updateUserbaseField(activity.userId, activity.groupId, "no_topic_flag", i);
                    activity.isSaved = true;
                }
            } catch(Exception exception) {
                String logTag = AppConfig.TAG;
                exception.printStackTrace();
            }
        } else {
            ArrayList arraylist3 = new ArrayList();
            JSONObject jsonobject1 = new JSONObject();
            try {
                jsonobject1.put("action", "dcChBeSXORpSD0YK");
                jsonobject1.put("eid", (new StringBuilder(String.valueOf(AppConfig.eid))).toString());
                jsonobject1.put("uid", (new StringBuilder(String.valueOf(activity.userId))).toString());
                jsonobject1.put("token", activity.dataHelper.getFieldValue(activity.userId, "token"));
                jsonobject1.put("gid", (new StringBuilder(String.valueOf(activity.groupId))).toString());
                jsonobject1.put("no_topic_flag", (new StringBuilder(String.valueOf(i))).toString());
                jsonobject1.put("topic_name", activity.topicName);
                if(activity.avatarPath != null && !activity.avatarPath.equals("")) {
                    BasicNameValuePair basicnamevaluepair1 = new BasicNameValuePair("upfile", activity.avatarPath);
                    arraylist3.add(basicnamevaluepair1);
                } else {
                    BasicNameValuePair basicnamevaluepair = new BasicNameValuePair("data", jsonobject1.toString());
                    arraylist3.add(basicnamevaluepair);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            try {
                JSONObject jsonobject3;
                if(activity.avatarPath != null && !activity.avatarPath.equals("")) {
                    jsonobject3 = ServerClient.uploadFiles(arraylist3, jsonobject1.toString(), "http://www.api-host.example/apiV2/api.php", "image/*", true);
                } else {
                    jsonobject3 = ServerClient.postIfConnected("http://www.api-host.example/apiV2/api.php", arraylist3, activity.context);
                }
                if(jsonobject3.has("state") && jsonobject3.getBoolean("state")) {
                    JSONObject jsonobject4 = jsonobject3.getJSONObject("group");
                    String s2 = jsonobject4.getString("topic_name");
                    String s3 = jsonobject4.getString("topic_logo");
                    activity.dataHelper.updateUserbaseInfo(activity.userId, activity.groupId, s2, s3, i);
                    activity.isSaved = true;
                }
            } catch(Exception exception1) {
                exception1.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return saveTopicSetting();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute((JSONObject)obj);
        if(activity.isSaved)
            Toast.makeText(activity.context, "\u4FEE\u6539\u6210\u529F\uFF01", Toast.LENGTH_LONG).show();
        else
            Toast.makeText(activity.context, "\u4FEE\u6539\u5931\u8D25\uFF01", Toast.LENGTH_LONG).show();
        activity.finish();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
