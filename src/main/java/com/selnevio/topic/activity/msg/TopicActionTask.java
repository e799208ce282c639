/*
 * Runs one server action for a topic off the UI thread. onPreExecute shows a progress dialog,
 * doInBackground posts the request, and onPostExecute closes the dialog. If any reply came back,
 * onPostExecute also deletes the topic locally and sends message 1 to the list screen's handler.
 */
package com.selnevio.topic.activity.msg;

import android.app.Dialog;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.DialogUtils;
import com.selnevio.lib.utils.utils.ServerClient;

final class TopicActionTask extends AsyncTask {
    Dialog progressDialog;
    int topicId;
    final TopicAllSingleGroupActivity activity;

    public TopicActionTask(TopicAllSingleGroupActivity groupActivity, int tid) {
        this.activity = groupActivity;
        progressDialog = null;
        topicId = tid;
    }

    /**
     * Posts the fixed action code with the topic id and is_comment 0, using the token from the
     * local store. Returns null without contacting the server when useJsonApi is off or the JSON
     * cannot be built.
     */
    private JSONObject buildActionRequest() {
        ArrayList params = new ArrayList();
        JSONObject request = new JSONObject();
        if(AppConfig.useJsonApi) {
            try {
                request.put("action", "TMoglqUg9xvMvZgv");
                request.put("eid", (new StringBuilder(String.valueOf(AppConstants.eid))).toString());
                request.put("uid", (new StringBuilder(String.valueOf(activity.uid))).toString());
                request.put("token", activity.dbHelper.getFieldValue(activity.uid, "token"));
                request.put("id", topicId);
                request.put("is_comment", 0);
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
        return buildActionRequest();
    }

    @Override
    protected final void onPostExecute(Object result) {
        JSONObject response = (JSONObject) result;
        super.onPostExecute(response);
        // progressDialog is created in onPreExecute, which the framework runs before
        // doInBackground, so it is set by the time this runs.
        progressDialog.dismiss();
        // Only a null check is made, so any non-null reply removes the topic locally, whatever its
        // state field says.
        if (response != null) {
            activity.dbHelper.deleteTopic(activity.uid, topicId);
            activity.handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog = DialogUtils.createProgressDialog(activity.context, "\u8BF7\u7A0D\u540E...");
        progressDialog.show();
    }
}
