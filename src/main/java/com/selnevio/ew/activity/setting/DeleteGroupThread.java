/*
 * Runs off the UI thread to remove the user from one group on the server, then reports the outcome
 * to the activity's handler as a message code. It reads the user's token from the data store and
 * builds both a query-string URL and, when AppConfig.useJsonApi is set, a JSON body, then sends
 * whichever that flag selects. On success it deletes the group from the local store before
 * signalling, so the UI sees the store already updated. Codes are 1 for a contact group removed, 2
 * for a phone group removed, 3 for a server refusal, and 4 for no reply or any exception.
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

public final class DeleteGroupThread extends Thread {

    public DeleteGroupThread(ManageGroupActivity activity, int type, int id) {
        this.activity = activity;
        this.type = type;
        groupId = id;
    }

    @Override
    public final void run() {
        String token = activity.dataStore.getFieldValue(activity.userId, "token");
        String url = "";

        List<BasicNameValuePair> params = null;
        if (type == AppConfig.GROUP_TYPE_CONTACT) {
            // The key is gid followed by the URL-encoded brackets, giving gid%5B%5D, an
            // array-style parameter that carries the single group id.
            url = "https://api.example/apiV2/onUserQuitGroup.php?uid=" + activity.userId + "&token=" + token + "&eid=" + AppConfig.eid + "&gid" + URLEncoder.encode("[]") + "=" + groupId;
            if (AppConfig.useJsonApi) {
                JSONObject jobj = new JSONObject();
                params = new ArrayList<BasicNameValuePair>();
                try {
                    jobj.put("action", "LgoUzzYLRzDoMe0L");
                    jobj.put("eid", AppConfig.eid + "");
                    jobj.put("uid", activity.userId + "");
                    jobj.put("token", token);

                    JSONObject gids = new JSONObject();
                    // The id goes into an object keyed "0", not a JSON array; for group 12 the
                    // body is {"action":…,"eid":…,"uid":…,"token":…,"gid":{"0":"12"}}, sent as the
                    // form field data.
                    gids.put("0", groupId + "");
                    jobj.put("gid", gids);

                    params.add(new BasicNameValuePair("data", jobj.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (type == AppConfig.GROUP_TYPE_PHONE) {
            url = "https://api.example/apiV2/onUserQuitPG.php?uid=" + activity.userId + "&token=" + token + "&eid=" + AppConfig.eid + "&pgid" + URLEncoder.encode("[]") + "=" + groupId;
            if (AppConfig.useJsonApi) {
                JSONObject jobj = new JSONObject();
                params = new ArrayList<BasicNameValuePair>();
                try {
                    jobj.put("action", "LaeEvFP2NbxxCNaL");
                    jobj.put("eid", AppConfig.eid + "");
                    jobj.put("uid", activity.userId + "");
                    jobj.put("token", token);

                    // This has the same shape as the contact case, but under the key pgid.
                    JSONObject pgids = new JSONObject();
                    pgids.put("0", groupId + "");
                    jobj.put("pgid", pgids);

                    params.add(new BasicNameValuePair("data", jobj.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            JSONObject jobj;
            if (AppConfig.useJsonApi) {
                jobj = ServerClient.postIfConnected("https://api.example/apiV2/api.php", params, activity);
            } else {
                jobj = HttpHelper.fetchJson(activity, url);
            }
            if (jobj != null) {
                // getBoolean throws if state is missing or not a boolean; that falls into the
                // catch and is reported as code 4, like a network failure.
                boolean isSuccess = jobj.getBoolean("state");
                if (isSuccess) {
                    activity.dataStore.deleteGroup(type, activity.userId, groupId);
                    if (type == AppConfig.GROUP_TYPE_CONTACT) {
                        activity.handler.sendEmptyMessage(1);
                    } else if (type == AppConfig.GROUP_TYPE_PHONE) {
                        activity.handler.sendEmptyMessage(2);
                    }
                } else {
                    if (jobj.has("error")) {
                        // The server's error text is stored on the activity so the code 3 toast
                        // can show it.
                        activity.pendingText = jobj.getString("error");
                    }
                    activity.handler.sendEmptyMessage(3);
                }

            } else {
                activity.handler.sendEmptyMessage(4);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            activity.handler.sendEmptyMessage(4);
        }
    }

    final ManageGroupActivity activity;

    private int type;

    private int groupId;

}
