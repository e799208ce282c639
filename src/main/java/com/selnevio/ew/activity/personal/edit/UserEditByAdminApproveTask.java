/*
 * Sends an admin review request for a user field, approve_flag 2, from a background thread. It
 * builds the same request two ways: as a GET query string, and as a JSON body posted as the form
 * field "data". AppConfig.useJsonApi picks which one is sent. Both carry the eid, the user id,
 * that user's stored token and the activity's ufid. The reply is ignored, and any failure is only
 * printed.
 */
package com.selnevio.ew.activity.personal.edit;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class UserEditByAdminApproveTask implements Runnable {
	final UserEditByAdminActivity activity;

	UserEditByAdminApproveTask(final UserEditByAdminActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// The GET URL is built even in JSON mode but is used only when useJsonApi is false.
		String username = "https://www.contacts-api.example/apiV2/onAdminReviewRequest.php?eid="
				+ AppConfig.eid
				+ "&uid="
				+ activity.userId
				+ "&token="
				+ activity.databaseHelper.getFieldValue(activity.userId, "token")
				+ "&approve_flag=2&ufid=" + activity.ufid;
		// data stays null unless the JSON branch runs, and it is passed on only in that same mode.
		List<NameValuePair> data = null;
		try {
			if (AppConfig.useJsonApi) {
				JSONObject jsonobject = new JSONObject();
				data = new ArrayList<NameValuePair>();
				try {
					jsonobject.put("action", "7xLomkpxSCYN9BhN");
					// Numbers are sent as strings; for example, an eid of 12 goes in as "12".
					jsonobject.put("eid", (new StringBuilder(String
							.valueOf(AppConfig.eid))).toString());
					jsonobject.put("uid", (new StringBuilder(String
							.valueOf(activity.userId))).toString());
					jsonobject
							.put("token",
									activity.databaseHelper.getFieldValue(
											activity.userId, "token"));
					jsonobject.put("approve_flag", "2");
					jsonobject.put("ufid", (new StringBuilder(String
							.valueOf(activity.ufid))).toString());
					data.add(new BasicNameValuePair("data", jsonobject
							.toString()));
				} catch (JSONException jsonexception) {
					jsonexception.printStackTrace();
				}
			}
			if (AppConfig.useJsonApi)
				ServerClient.postIfConnected("https://www.contacts-api.example/apiV2/api.php",
						data, activity);
			else
				HttpHelper.fetchJson(activity, username);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
