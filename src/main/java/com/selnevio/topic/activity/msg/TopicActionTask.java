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

    public TopicActionTask(TopicAllSingleGroupActivity aallsinglegroupactivity, int i) {
        this.activity = aallsinglegroupactivity;
        progressDialog = null;
        topicId = i;
    }

    private JSONObject buildActionRequest() {
        ArrayList arraylist = new ArrayList();
        JSONObject jsonobject1 = new JSONObject();
        if(AppConfig.useJsonApi) {
            try {
                jsonobject1.put("action", "TMoglqUg9xvMvZgv");
                jsonobject1.put("eid", (new StringBuilder(String.valueOf(AppConstants.eid))).toString());
                jsonobject1.put("uid", (new StringBuilder(String.valueOf(activity.uid))).toString());
                jsonobject1.put("token", activity.dbHelper.getFieldValue(activity.uid, "token"));
                jsonobject1.put("id", topicId);
                jsonobject1.put("is_comment", 0);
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
        return buildActionRequest();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        JSONObject jsonobject = (JSONObject) obj;
        super.onPostExecute(jsonobject);
        progressDialog.dismiss();
        if (jsonobject != null) {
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
