/*
 * Saves one group's topic settings. It stores the hidden switch locally, then sends one of two
 * server requests, and on a reply with state true it copies the result into the local store and
 * sets isSaved. onPostExecute reads isSaved to choose a success or failure toast, then closes the
 * screen.
 */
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
        // For example, hiddenSwitch off and msgSwitch on give hidden 0 and noTopicFlag 0; every
        // other combination keeps noTopicFlag at 1.
        int noTopicFlag = 1;
        int hidden;
        if(!activity.hiddenSwitch.isChecked())
            hidden = 0;
        else
            hidden = 1;
        // no_topic_flag sent to the server is cleared only when topics stay enabled and the topic switch is on
        if(hidden != 1 && activity.msgSwitch.isChecked())
            noTopicFlag = 0;
        // The hidden value is written locally before any request, so it stays saved even if the
        // server call fails.
        activity.dataHelper.updateUserbaseHidden(activity.userId, activity.groupId, hidden);
        // With unusedFlag false, only no_topic_flag and gid are sent; with it true, topic_name is
        // sent as well, plus an avatar file when avatarPath is set.
        if(!activity.unusedFlag) {
            ArrayList params = new ArrayList();
            JSONObject data = new JSONObject();
            try {
                data.put("action", "kqAH9dcCUeUgONPa");
                data.put("eid", (new StringBuilder(String.valueOf(AppConfig.eid))).toString());
                data.put("uid", (new StringBuilder(String.valueOf(activity.userId))).toString());
                data.put("token", activity.dataHelper.getFieldValue(activity.userId, "token"));
                data.put("no_topic_flag", (new StringBuilder(String.valueOf(noTopicFlag))).toString());
                data.put("gid", activity.groupId);
                BasicNameValuePair basicnamevaluepair = new BasicNameValuePair("data", data.toString());
                params.add(basicnamevaluepair);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                JSONObject response = ServerClient.postIfConnected("https://www.api-host.example/apiV2/api.php", params, activity.context);
                // no_topic_flag is stored locally only after the server answers with state true.
                if(response.has("state") && response.getBoolean("state")) {
                    activity.dataHelper.updateUserbaseField(activity.userId, activity.groupId, "no_topic_flag", noTopicFlag);
                    activity.isSaved = true;
                }
            } catch(Exception exception) {
                String logTag = AppConfig.TAG;
                exception.printStackTrace();
            }
        } else {
            ArrayList params = new ArrayList();
            JSONObject data = new JSONObject();
            try {
                data.put("action", "dcChBeSXORpSD0YK");
                data.put("eid", (new StringBuilder(String.valueOf(AppConfig.eid))).toString());
                data.put("uid", (new StringBuilder(String.valueOf(activity.userId))).toString());
                data.put("token", activity.dataHelper.getFieldValue(activity.userId, "token"));
                data.put("gid", (new StringBuilder(String.valueOf(activity.groupId))).toString());
                data.put("no_topic_flag", (new StringBuilder(String.valueOf(noTopicFlag))).toString());
                data.put("topic_name", activity.topicName);
                // With an avatar, params holds only the upfile path and the JSON text goes to
                // uploadFiles separately; without one, the JSON travels as the data field, as in
                // the other branch.
                if(activity.avatarPath != null && !activity.avatarPath.equals("")) {
                    BasicNameValuePair basicnamevaluepair1 = new BasicNameValuePair("upfile", activity.avatarPath);
                    params.add(basicnamevaluepair1);
                } else {
                    BasicNameValuePair basicnamevaluepair = new BasicNameValuePair("data", data.toString());
                    params.add(basicnamevaluepair);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            try {
                JSONObject response;
                if(activity.avatarPath != null && !activity.avatarPath.equals("")) {
                    response = ServerClient.uploadFiles(params, data.toString(), "https://www.api-host.example/apiV2/api.php", "image/*", true);
                } else {
                    response = ServerClient.postIfConnected("https://www.api-host.example/apiV2/api.php", params, activity.context);
                }
                // The name and logo stored locally are the ones the server returns under group,
                // not the values that were sent.
                if(response.has("state") && response.getBoolean("state")) {
                    JSONObject group = response.getJSONObject("group");
                    String topicName = group.getString("topic_name");
                    String topicLogo = group.getString("topic_logo");
                    activity.dataHelper.updateUserbaseInfo(activity.userId, activity.groupId, topicName, topicLogo, noTopicFlag);
                    activity.isSaved = true;
                }
            } catch(Exception exception1) {
                exception1.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return saveTopicSetting();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((JSONObject)result);
        if(activity.isSaved)
            Toast.makeText(activity.context, "\u4FEE\u6539\u6210\u529F\uFF01", Toast.LENGTH_LONG).show();
        else
            Toast.makeText(activity.context, "\u4FEE\u6539\u5931\u8D25\uFF01", Toast.LENGTH_LONG).show();
        // finish runs whether or not the save succeeded.
        activity.finish();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
