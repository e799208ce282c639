package com.selnevio.ew.activity.contacts.list;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.utils.utils.ServerClient;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class PublicGroupMemberTask implements Runnable {
    final MainActivity activity;

    PublicGroupMemberTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        try {
            int pgid = MainActivity.currentGroup.getId();
            List<NameValuePair> hqSave = new ArrayList<>();
            JSONObject jsonParam = new JSONObject();
            try {
                jsonParam.put("action", "9Rqvfh9epzLp1Mml");
                jsonParam.put("uid", new StringBuilder(String.valueOf(MainActivity.currentUid)).toString());
                jsonParam.put("token", MainActivity.dbHelper.getString(MainActivity.currentUid, "token"));
                jsonParam.put("pgid", pgid);
                jsonParam.put("eid", AppConstants.eid);
                hqSave.add(new BasicNameValuePair("data", jsonParam.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject user_result = ServerClient.postIfConnected("http://www.contacts-service.example/apiV2/api.php", hqSave, this.activity);
            MainActivity.dbHelper.savePublicGroupMembers(MainActivity.currentUid, user_result);
            this.activity.showPublicGroupMembers(MainActivity.dbHelper.getPublicGroupMembers(MainActivity.currentUid, pgid));
            AppConstants.vibrateEnabled = false;
            this.activity.handler.sendEmptyMessage(4);
        } catch (ConnectTimeoutException e1) {
            String tag = AppConstants.TAG;
            e1.printStackTrace();
            this.activity.handler.sendEmptyMessage(5);
        } catch (IOException e2) {
            String tag = AppConstants.TAG;
            this.activity.handler.sendEmptyMessage(5);
            e2.printStackTrace();
        } catch (Exception e3) {
            String tag = AppConstants.TAG;
            e3.printStackTrace();
            this.activity.handler.sendEmptyMessage(5);
        }
    }
}
