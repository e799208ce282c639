/*
 * AsyncTask that loads older messages for the list. onPreExecute shows a cancelable progress
 * dialog, doInBackground requests history starting just below the latest stored update time, and
 * onPostExecute dismisses the dialog and reports through the activity's handler. A true state with
 * a message array saves it and sends 2, while a true state without one sends 4. A null result,
 * false state or JSON error sends 3.
 */
package com.selnevio.topic.activity.msg;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

/**
 * NewsMsgListActivity：加载更早的历史消息的异步任务。
 */
final class MsgListHistoryLoadTask extends AsyncTask {
    final NewsMsgListActivity activity;

    MsgListHistoryLoadTask(NewsMsgListActivity activity) {
        this.activity = activity;
    }

    private JSONObject loadHistory() {
        // A stored time of 0 is sent unchanged; any other value is lowered by one, e.g. 500 is
        // sent as 499.
        long startTime = activity.dataManager.getLatestUpdateTime(activity.userId);
        if (startTime != 0) {
            startTime--;
        }
        String debugTag = activity.tag;
        String url = "https://www.msgapi.example/apiV2/getUserMessageHistory.php?uid=" + activity.userId
                + "&token=" + activity.dataManager.getFieldValue(activity.userId, "token")
                + "&eid=" + AppConfig.eid
                + "&start_time=" + startTime;
        // Filled only when the JSON API is used; on the GET path it stays empty and is not sent.
        List arrayList = new ArrayList();
        if (AppConfig.useJsonApi) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("action", "b8gH4pkZAIqyumw9");
                jSONObject.put("eid", new StringBuilder(String.valueOf(AppConfig.eid)).toString());
                jSONObject.put("uid", new StringBuilder(String.valueOf(activity.userId)).toString());
                jSONObject.put("token", activity.dataManager.getFieldValue(activity.userId, "token"));
                jSONObject.put("start_time", new StringBuilder(String.valueOf(startTime)).toString());
                arrayList.add(new BasicNameValuePair("data", jSONObject.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            if (false) throw new IOException();
            if (false) throw new JSONException("");
            // The JSON path posts the payload list; the GET path sends the URL built above with
            // start_time.
            return AppConfig.useJsonApi
                    ? ServerClient.postIfConnected("https://www.msgapi.example/apiV2/api.php",
                            arrayList, activity.context)
                    : HttpHelper.fetchJson(activity.context, url);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected final Object doInBackground(Object... params) {
        return loadHistory();
    }

    protected final void onPostExecute(Object result) {
        JSONObject jsonObject = (JSONObject) result;
        super.onPostExecute(jsonObject);
        // Dismissed before the result is examined, so the dialog closes on failure too.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (jsonObject == null) {
            activity.handler.sendEmptyMessage(3);
            return;
        }
        try {
            if (jsonObject.getBoolean("state")) {
                if (jsonObject.has("message")) {
                    JSONArray jSONArray = jsonObject.getJSONArray("message");
                    activity.dataManager.saveActivities(activity.userId, jSONArray);
                    activity.handler.sendEmptyMessage(2);
                } else {
                    activity.handler.sendEmptyMessage(4);
                }
            } else {
                activity.handler.sendEmptyMessage(3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(3);
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        activity.progressDialog = ProgressDialog.show(activity.context, "提示", "请稍候。。。");
        // Cancelling the dialog with back only closes it; the task keeps running and still reports
        // its result.
        activity.progressDialog.setCancelable(true);
    }
}
