/*
 * Fetches the members of the group currently open in groupAdapter, stores them in the local
 * database, and has MainActivity reload its sorted contacts from that stored data. Any exception
 * along the way sends handler message 5. Success sets AppConstants.vibrateEnabled to false and
 * sends message 4.
 */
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
            // The group id is read once and used for both the request and the local query, so
            // switching groups during the run cannot mix two groups.
            int pgid = MainActivity.groupAdapter.getSubId();
            List<NameValuePair> hqSave = new ArrayList<>();
            JSONObject jsonParam = new JSONObject();
            try {
                jsonParam.put("action", "9Rqvfh9epzLp1Mml");
                jsonParam.put("uid", new StringBuilder(String.valueOf(MainActivity.loginId)).toString());
                jsonParam.put("token", MainActivity.chatDb.getFieldValue(MainActivity.loginId, "token"));
                jsonParam.put("pgid", pgid);
                jsonParam.put("eid", AppConstants.eid);
                hqSave.add(new BasicNameValuePair("data", jsonParam.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject user_result = ServerClient.postIfConnected("https://www.contacts-service.example/apiV2/api.php", hqSave, this.activity);
            MainActivity.chatDb.syncPageFields(MainActivity.loginId, user_result);
            // The list is rebuilt from the database rather than from the response, so it reflects
            // whatever syncPageFields stored.
            this.activity.loadSortedContacts(MainActivity.chatDb.queryGroupedFields(MainActivity.loginId, pgid));
            AppConstants.vibrateEnabled = false;
            this.activity.handler.sendEmptyMessage(4);
        } catch (Exception e3) {
            e3.printStackTrace();
            this.activity.handler.sendEmptyMessage(5);
        }
    }
}
