/*
 * AsyncTask that posts a fixed attend=1 reply with an empty postscript for the current message to
 * the JSON API in doInBackground, then handles the result on the UI thread in onPostExecute. On a
 * true state it sets flag_signup to "1" through dataManager, shows a toast, hides the feedback
 * button and shows the success button. On a false state it sends message 3 to the handler. A null
 * result or a missing state leaves the screen unchanged.
 */
package com.selnevio.topic.activity.msg;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.ServerClient;

/**
 * NewsMsgDetailActivity：提交反馈（attend=1），成功后更新本地
 * flag_signup 字段，界面切换到"反馈成功"。
 */
final class MsgDetailSignupTask extends AsyncTask {
    final NewsMsgDetailActivity activity;

    MsgDetailSignupTask(NewsMsgDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds the payload from the activity's userId, praiseId and gid; unlike
     * MsgDetailSignupRunnable it never sends attend=0, so it cannot undo a reply.
     */
    private JSONObject requestSignup() {
        List arrayList = new ArrayList();
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("action", "gl0UxkWlTZ4cSEyq");
            jSONObject.put("eid", new StringBuilder(String.valueOf(AppConfig.eid)).toString());
            jSONObject.put("uid", new StringBuilder(String.valueOf(activity.userId)).toString());
            jSONObject.put("token", activity.dataManager.getFieldValue(activity.userId, "token"));
            jSONObject.put("mid", new StringBuilder(String.valueOf(activity.praiseId)).toString());
            jSONObject.put("gid", new StringBuilder(String.valueOf(activity.gid)).toString());
            jSONObject.put("attend", "1");
            jSONObject.put("ps", "");
            jSONObject.put("attend_limit_flag", "1");
            arrayList.add(new BasicNameValuePair("data", jSONObject.toString()));
        } catch (JSONException e) {
            // A failed put leaves the list empty, yet the post is still made.
            e.printStackTrace();
        }
        return ServerClient.postIfConnected("https://www.msgapi.example/apiV2/api.php", arrayList, activity);
    }

    protected final Object doInBackground(Object... objArr) {
        return requestSignup();
    }

    protected final void onPostExecute(Object obj) {
        // The cast holds because doInBackground returns only what requestSignup gives: a
        // JSONObject or null.
        JSONObject result = (JSONObject) obj;
        super.onPostExecute(result);
        if (result == null) return;
        try {
            if (result.getBoolean("state")) {
                // The view changes below are made here because onPostExecute runs on the main
                // thread.
                activity.dataManager.updateActivityStringField(activity.newsMsg.getEventId(), "flag_signup", "1");
                Toast.makeText(activity, "反馈成功", Toast.LENGTH_SHORT).show();
                activity.feedbackButton.setVisibility(View.GONE);
                activity.feedbackSuccessButton.setVisibility(View.VISIBLE);
                activity.feedbackSuccessButton.setText("反馈成功");
                return;
            }
            activity.handler.sendEmptyMessage(3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only calls super; no progress dialog is shown for this request.
     */
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
