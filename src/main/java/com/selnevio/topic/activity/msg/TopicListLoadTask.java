/*
 * Fetches another page of topics for the group. onPreExecute puts a progress dialog into
 * activity.dialog. doInBackground posts a request with a start_time from the local store, hands
 * the reply to saveTopic, and signals the screen through its handler: 1 after a successful load,
 * or 2 on state false or any exception. The task itself never dismisses the dialog.
 */
package com.selnevio.topic.activity.msg;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.DialogUtils;
import com.selnevio.lib.utils.utils.ServerClient;

final class TopicListLoadTask extends AsyncTask {
    final TopicAllSingleGroupActivity activity;

    TopicListLoadTask(TopicAllSingleGroupActivity groupActivity) {
        this.activity = groupActivity;
    }

    private JSONObject buildLoadRequest() {
        ArrayList params = new ArrayList();
        JSONObject request = new JSONObject();
        try {
            // newest topic creation time already stored locally
            int startTime = activity.dbHelper.getMinColumn(activity.uid, activity.gid, "create_time");
            request.put("action", "i7gyE9xtzs7ohmuT");
            request.put("eid", (new StringBuilder()).append(AppConfig.eid).toString());
            request.put("uid", (new StringBuilder()).append(activity.uid).toString());
            request.put("token", activity.dbHelper.getFieldValue(activity.uid, "token"));
            request.put("gid", (new StringBuilder()).append(activity.gid).toString());
            request.put("start_time", (new StringBuilder()).append(startTime).toString());
            BasicNameValuePair basicnamevaluepair = new BasicNameValuePair("data", request.toString());
            params.add(basicnamevaluepair);
        } catch (JSONException e) {
            e.printStackTrace();
        }

            // If building the JSON threw, params is still empty and the post is made anyway.
            try {
                JSONObject response = ServerClient.postIfConnected("https://www.api-host.example/apiV2/api.php", params, activity.context);
                StringBuilder stringbuilder1 = (new StringBuilder("result----")).append(response);
                // A null reply sends no message, so the screen gets neither 1 nor 2.
                if(response != null) {
                    if(response.has("state") && response.getBoolean("state")) {
                        // The reply is stored with 2 as saveTopic's third argument, and
                        // sTopicCount becomes the length of its topic array; for example, 20
                        // returned topics give 20.
                        activity.saveTopic(activity.uid, response, 2);
                        TopicAllSingleGroupActivity.sTopicCount = response.getJSONArray("topic").length();
                        // loadingMore is set before message 1 is queued, so the handler sees it
                        // when it runs.
                        activity.loadingMore = true;
                        activity.handler.sendEmptyMessage(1);
                    } else {
                        activity.handler.sendEmptyMessage(2);
                    }
                }
            } catch (Exception exception1) {
                exception1.printStackTrace();
                activity.handler.sendEmptyMessage(2);
            }
        return null;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return buildLoadRequest();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.dialog = DialogUtils.createProgressDialog(activity.context, "\u6b63\u5728\u73a9\u547d\u52a0\u8f7d\u4e2d...");
        activity.dialog.show();
    }
}
