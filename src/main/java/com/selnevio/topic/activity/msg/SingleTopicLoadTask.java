/*
 * Fetches one topic and its comments for the newest-topics activity in the background and stores
 * them in the local database. onPreExecute shows the activity's progress dialog, creating it on
 * first use. doInBackground posts a JSON request built from the user, token and topic id.
 * onPostExecute dismisses the dialog, saves the comments and the topic, marks the topic read and
 * posts message 1. A false state instead calls markAllRead, shows the server's error text and
 * finishes the activity.
 */
package com.selnevio.topic.activity.msg;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.DialogUtils;
import com.selnevio.lib.utils.utils.ServerClient;

final class SingleTopicLoadTask extends AsyncTask<Object, Void, Object> {

    final TopicAllGroupNewActivity activity;

    SingleTopicLoadTask(TopicAllGroupNewActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns null when the JSON API flag is off or building the payload throws; otherwise it
     * returns whatever postIfConnected returns, which the caller treats as possibly null.
     */
    private JSONObject requestTopicInfo() {
        List dataMap = new ArrayList();

        JSONObject data = new JSONObject();
        if (AppConfig.useJsonApi) {
            try {
                data.put("action", "g86SDTCg7feLmRtG");
                data.put("eid", AppConstants.eid + "");
                data.put("uid", activity.userId + "");
                data.put("token", activity.database.getFieldValue(activity.userId, "token"));
                data.put("tid", activity.tid);
                // The whole JSON object is sent as a single form field named data.
                BasicNameValuePair pair = new BasicNameValuePair("data", data.toString());
                dataMap.add(pair);
                String s = "获取单个话题信息的参数--dataMap---" + dataMap;
                return ServerClient.postIfConnected("https://www.contacts-service.example/apiV2/api.php", dataMap, activity.activity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return requestTopicInfo();
    }

    protected final void onPostExecute(Object result) {
        // A null result, meaning no request or no response, skips all processing after the dialog
        // is dismissed.
        JSONObject jsonObject = (JSONObject) result;
        super.onPostExecute(jsonObject);
        String s = "result--获取单个话题信息-------" + jsonObject;
        // The dialog is dismissed before any checks, so it closes on every outcome, failures
        // included.
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
        if (jsonObject != null) {
            boolean valid = jsonObject.has("state");
            try {
                // A response without a state key is ignored silently; only an explicit boolean
                // drives either branch.
                if (valid) {
                    if (jsonObject.getBoolean("state")) {
                        try {
                            if (jsonObject.has("topiccomment")
                                    && !jsonObject.isNull("topiccomment")) {
                                // topiccomment may be either an array or a single object;
                                // optJSONArray returns null for an object, which routes the object
                                // to saveComment.
                                if (jsonObject.optJSONArray("topiccomment") != null) {
                                    activity.database.saveCommentList(jsonObject,
                                            activity.userId);
                                } else {
                                    activity.database.saveComment(
                                            jsonObject.getJSONObject("topiccomment"),
                                            activity.userId);
                                }
                            }
                            if (jsonObject.has("topic")
                                    && !jsonObject.isNull("topic"))
                                activity.database.saveTopic(activity.userId,
                                        jsonObject, "");
                            // markTopicRead runs even when neither comments nor a topic were
                            // present. Message 1 then makes the handler reload comments and
                            // rebuild the adapter.
                            activity.database.markTopicRead(
                                    activity.userId, activity.tid,
                                    activity.tcid);
                            activity.handler.sendEmptyMessage(1);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }

                    } else {
                        // If the error key is missing, getString throws into the outer catch after
                        // markAllRead has already run, and finish is skipped.
                        activity.database.markAllRead(activity.userId);
                        Toast.makeText(activity.activity,
                                jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The dialog field is also used by TopicUpdateLoadTask, so it is created once and reused;
        // the isShowing check avoids calling show twice.
        if (activity.dialog == null) {
            activity.dialog = DialogUtils.createProgressDialog(activity.activity, "请稍后...");
        }
        if (!activity.dialog.isShowing()) {
            activity.dialog.show();
        }
    }
}
