/*
 * Decides how to refresh the group list on a worker thread. A manual refresh, or an account with
 * no group list yet but a temp_token, hands off to contactSyncRunnable. Otherwise the group list
 * is downloaded only when no groups are stored or userbaseFlagsAdded is set, and it is then saved
 * or marked absent. Except on the manual path, it then fetches public groups if enabled, sets
 * vibrateEnabled and sends message 2; any exception sends message 1 instead.
 */
package com.selnevio.ew.activity.contacts.list;

import java.util.ArrayList;
import java.util.List;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.ContactsListLoader;
import com.selnevio.lib.utils.utils.ServerClient;
import com.selnevio.lib.utils.utils.StringUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class GroupListSyncRunnable implements Runnable {
	final MainActivity activity;

	GroupListSyncRunnable(MainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
	    try {
            // The manual path starts contactSyncRunnable and skips every step below, including
            // message 2.
            if (activity.manualRefresh) {
                new Thread(activity.contactSyncRunnable).start();
            } else {
                String token = MainActivity.chatDb.getFieldValue(MainActivity.loginId, "token");
                String temp_token = MainActivity.chatDb.getFieldValue(MainActivity.loginId, "temp_token");
                new StringBuilder(String.valueOf(MainActivity.chatDb.getIntFieldValue(MainActivity.loginId, "hasgrouplist"))).append(" and ")
                        .append(StringUtils.isEmpty(temp_token)).toString();
                // hasgrouplist 0 with a non-empty temp_token goes to contactSyncRunnable instead
                // of the direct download.
                if (MainActivity.chatDb.getIntFieldValue(MainActivity.loginId, "hasgrouplist") == 0 && !StringUtils.isEmpty(temp_token)) {
                    new Thread(activity.contactSyncRunnable).start();
                } else if (!MainActivity.chatDb.hasGroups(MainActivity.loginId) || MainActivity.chatDb.userbaseFlagsAdded) {
                    // The flag is cleared before the request, so a failed download is retried next
                    // time only if no groups are stored.
                    MainActivity.chatDb.userbaseFlagsAdded = false;
                    List<NameValuePair> postData = new ArrayList();
                    JSONObject json = new JSONObject();
                    try {
                        json.put("action", "MOGRAeiVW6hBuXRF");
                        json.put("uid", new StringBuilder(String.valueOf(MainActivity.loginId)).toString());
                        json.put("token", token);
                        json.put("eid", AppConfig.eid);
                        json.put("platform", AppConfig.platform);
                        json.put("version", "0412018");
                        json.put("super_flag", 1);
                        json.put("cid", new StringBuilder(String.valueOf(MainActivity.chatDb.getConfigValue(AppConfig.clientIdKey))).toString());
                        postData.add(new BasicNameValuePair("data", json.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A null reply throws at has() below and ends in the catch, which sends
                    // message 1.
                    JSONObject jsonObject = ServerClient.postIfConnected("https://www.contacts-service.example/apiV2/api.php", postData, activity);
                    String updateTime = "";
                    // Without group_list, the account is marked as having none and message 37 is
                    // sent; update_time is optional and stays empty when absent.
                    if (jsonObject.has("group_list")) {
                        if (jsonObject.has("update_time")) {
                            updateTime = jsonObject.getString("update_time");
                        }
                        MainActivity.chatDb.saveGroupList(jsonObject, MainActivity.loginId, updateTime);
                    } else {
                        MainActivity.chatDb.setIntField(MainActivity.loginId, "hasgrouplist", 0);
                        activity.handler.sendEmptyMessage(37);
                    }
                }
                // Runs after every non-manual path, including the handoff to contactSyncRunnable.
                if (MainActivity.chatDb.getIntFieldValue(MainActivity.loginId, "haspgrouplist") != 0) {
                    ContactsListLoader.fetchPublicGroupList(activity, MainActivity.loginId, token);
                }
                AppConstants.vibrateEnabled = true;
                activity.handler.sendEmptyMessage(2);
            }
        } catch (Exception e2) {
            activity.handler.sendEmptyMessage(1);
            e2.printStackTrace();
        }
	}
}
