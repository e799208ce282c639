/*
 * Worker-thread body that sends the text typed into the feedback field and reports back through
 * the activity's handler. Empty text sends 65537 without any request. Otherwise it posts JSON or
 * fetches a query URL, depending on AppConfig.useJsonApi. It sends 65538 when the reply's state is
 * true and 65539 on every other outcome.
 */
package com.selnevio.ew.activity.setting;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class FeedbackSubmitTask implements Runnable {

    FeedbackSubmitTask(FeedbackActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        String s = activity.feedbackContent.getText().toString();
        // The text is not trimmed, so input made only of spaces still counts as non-empty and is
        // submitted.
        if (s != null && !s.equals("")) {
            int j = activity.dataStore.getLoginId();
            // The URL is built every time but only requested when the JSON API is off; the
            // suggestion is URL-encoded, so "a b" becomes "a+b".
            String url = "https://api.example/apiV2/onUserSuggestion.php?uid=" + j + "&token=" + activity.dataStore.getFieldValue(j, "token") + "&eid=" + AppConfig.eid + "&suggestion=" + URLEncoder.encode(s);
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

            if (AppConfig.useJsonApi) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("action", "KGgg1CxKzv17q70X");
                    jsonObject.put("eid", AppConfig.eid + "");
                    jsonObject.put("uid", j + "");
                    jsonObject.put("token", activity.dataStore.getFieldValue(j, "token"));
                    jsonObject.put("suggestion", s);
                    // If building the object throws, params stays an empty list and is still
                    // posted.
                    params.add(new BasicNameValuePair("data", jsonObject.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                JSONObject jobj;
                if (AppConfig.useJsonApi) {
                    jobj = ServerClient.postIfConnected("https://api.example/apiV2/api.php", params, activity);
                } else {
                    jobj = HttpHelper.fetchJson(activity, url);
                }
                // A null reply, a false state, a missing state field and a thrown exception all
                // end as 65539.
                if (jobj != null) {
                    boolean isSuccess = jobj.getBoolean("state");

                    if (isSuccess) {
                        activity.handler.sendEmptyMessage(65538);
                    } else {
                        activity.handler.sendEmptyMessage(65539);
                    }
                } else {
                    activity.handler.sendEmptyMessage(65539);
                }
            } catch (Exception ex) {
                activity.handler.sendEmptyMessage(65539);
                ex.printStackTrace();
            }
        } else {
            activity.handler.sendEmptyMessage(65537);
            return;
        }
    }

    final FeedbackActivity activity;
}
