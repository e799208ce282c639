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

    TopicListLoadTask(TopicAllSingleGroupActivity allsinglegroupactivity) {
        this.activity = allsinglegroupactivity;
    }

    private JSONObject buildLoadRequest() {
        ArrayList arraylist = new ArrayList();
        JSONObject jsonobject = new JSONObject();
        try {
            // newest topic creation time already stored locally
            int i = activity.dbHelper.getMinColumn(activity.uid, activity.gid, "create_time");
            jsonobject.put("action", "i7gyE9xtzs7ohmuT");
            jsonobject.put("eid", (new StringBuilder()).append(AppConfig.eid).toString());
            jsonobject.put("uid", (new StringBuilder()).append(activity.uid).toString());
            jsonobject.put("token", activity.dbHelper.getFieldValue(activity.uid, "token"));
            jsonobject.put("gid", (new StringBuilder()).append(activity.gid).toString());
            jsonobject.put("start_time", (new StringBuilder()).append(i).toString());
            BasicNameValuePair basicnamevaluepair = new BasicNameValuePair("data", jsonobject.toString());
            arraylist.add(basicnamevaluepair);
        } catch (JSONException e) {
            e.printStackTrace();
        }

            try {
                JSONObject jsonobject2 = ServerClient.postIfConnected("http://www.api-host.example/apiV2/api.php", arraylist, activity.context);
                StringBuilder stringbuilder1 = (new StringBuilder("result----")).append(jsonobject2);
                if(jsonobject2 != null) {
                    if(jsonobject2.has("state") && jsonobject2.getBoolean("state")) {
                        activity.saveTopic(activity.uid, jsonobject2, 2);
                        TopicAllSingleGroupActivity.sTopicCount = jsonobject2.getJSONArray("topic").length();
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
    protected final Object doInBackground(Object aobj[]) {
        return buildLoadRequest();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.dialog = DialogUtils.createProgressDialog(activity.context, "\u6b63\u5728\u73a9\u547d\u52a0\u8f7d\u4e2d...");
        activity.dialog.show();
    }
}
