/*
 * Refreshes the newest-topics screen as an AsyncTask. onPreExecute shows the activity's shared
 * progress dialog, and doInBackground posts the update request with the stored update time.
 * onPostExecute dismisses the dialog, saves a successful result through the activity's static
 * saveTopicResult and posts message 1, or posts message 2 on failure.
 */
package com.selnevio.topic.activity.msg;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.DialogUtils;
import com.selnevio.lib.utils.utils.ServerClient;

final class TopicUpdateLoadTask extends AsyncTask<Object, Void, Object> {

    final TopicAllGroupNewActivity activity;

    TopicUpdateLoadTask(TopicAllGroupNewActivity activity) {
        this.activity = activity;
    }

    private JSONObject requestTopicUpdates() {
        List dataMap = new ArrayList();
        JSONObject data = new JSONObject();
        // result stays null if the payload cannot be built, because the post sits in the same try
        // block and is skipped.
        JSONObject result = null;  
        int lastUpdatetime = activity.database.getTopicUpdateTime(activity.userId);
        try {
            data.put("action", "g6TpRQZiCiN4J7LG");
            data.put("eid", AppConfig.eid + "");
            data.put("uid", activity.userId + "");
            data.put("token", activity.database.getFieldValue(activity.userId, "token"));
            data.put("update_time", lastUpdatetime + "");
            BasicNameValuePair pair = new BasicNameValuePair("data", data.toString());
            dataMap.add(pair);
            String s = "dataMap---用户获取所有话题及评论的更新---------------" + dataMap;
            result = ServerClient.postIfConnected("https://www.contacts-service.example/apiV2/api.php", dataMap, activity.activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return requestTopicUpdates();
    }

    protected final void onPostExecute(Object result) {
        JSONObject jsonObject = (JSONObject) result;
        super.onPostExecute(jsonObject);
        String s = "result---更新的消息-----" + jsonObject;
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
        // A null result sends no message at all, unlike a false state, so the handler shows no
        // failure toast when there was no response.
        if (jsonObject != null) {
            try {
                if (jsonObject.has("state") && jsonObject.getBoolean("state")) {
                    // Saving must come before message 1, because the handler then calls
                    // loadComments before rebuilding the adapter.
                    TopicAllGroupNewActivity.saveTopicResult(activity, activity.userId, jsonObject); // 更新topic库
                    activity.handler.sendEmptyMessage(1);
                } else {
                    activity.handler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The dialog is created once per activity and reused, so a dialog made earlier by
        // SingleTopicLoadTask is shown with its own message.
        if (activity.dialog == null) {
            activity.dialog = DialogUtils.createProgressDialog(activity.activity, "加载中...");
        }
        if (!activity.dialog.isShowing())
            activity.dialog.show();
    }
}
