/*
 * Runs off the UI thread to log in a user who has just registered by email, using userId, the
 * temp_token stored for it and the client id from userStore. Depending on AppConfig.useJsonApi, it
 * either posts a JSON "data" field to the shared api.php endpoint or fetches a GET URL. An error
 * reply or any exception calls markVerified and sends message 1 to the activity's handler. A good
 * reply is saved to userStore along with the group's update time and admin list, and then
 * openMainScreen is called. The finally block dismisses the progress dialog on every path.
 */
package com.selnevio.ew.activity.account.register;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;
import com.selnevio.lib.utils.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class EmailLoginTask implements Runnable {
	final RegisterByEmailValidActivity activity;
	
	EmailLoginTask(RegisterByEmailValidActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// The GET URL is built in every case but is only used in the non-JSON branch below.
		String url = "https://www.service.example/apiV2/onUserLoginByEmail.php?" + "uid="
				+ this.activity.userId + "&temp_token="
				+ this.activity.userStore.getFieldValue(this.activity.userId, "temp_token") + "&eid="
				+ AppConstants.eid + "&platform=" + AppConstants.platform
				+ "&version=0412018&cid="
				+ this.activity.userStore.getConfigValue(AppConstants.clientIdKey);

		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		// If a put throws, postList stays empty and the post is sent with no data pair.
		if (AppConfig.useJsonApi) {
			JSONObject params = new JSONObject();
			try {
				params.put("action", "IJax7loFVQgb4ecd");
				params.put("eid", AppConstants.eid + "");
				params.put("uid", this.activity.userId + "");
				params.put("temp_token", this.activity.userStore.getFieldValue(
				this.activity.userId, "temp_token"));
				params.put("platform", AppConstants.platform + "");
				params.put("version", "0412018");
				params.put("super_flag", 1);
				params.put("cid", this.activity.userStore.getConfigValue(AppConstants.clientIdKey));
				postList.add(new BasicNameValuePair("data", params.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			JSONObject json;
			if (AppConfig.useJsonApi) {
				json = ServerClient.postIfConnected("https://www.service.example/apiV2/api.php", postList,
						activity);
			} else {
				json = HttpHelper.fetchJson(this.activity, url);
			}
			// A null reply ends the task with no message, and only the finally block runs to close
			// the dialog.
			if (json == null) {
				return;
			}

			// Any error key counts as a failed login, whatever its value.
			if (json.has("error")) {
				RegisterByEmailValidActivity
						.markVerified(this.activity);
				this.activity.handler.sendEmptyMessage(1);
				return;
			}

			// The reply is stored before group and user are read, so a reply that lacks them still
			// gets saved before the exception reaches the catch block.
			this.activity.userStore.saveUserAndGroup(json);
			// 储存此帐号最后update时间
			JSONObject group = json.getJSONObject("group");
			JSONObject user = json.getJSONObject("user");
			// getJSONObject and getInt throw when a key is missing, which sends the task to the
			// catch path.
			int uid = user.getInt("uid");

			this.activity.userStore.setUpdateTime(uid, group.getString("update_time"));
			// 儲存info_admin
			if (group.has("groupadmin_list")) {
				JSONArray groupadmin_list = group.getJSONArray("groupadmin_list");
				this.activity.userStore.setStringField(uid, "info_admin", groupadmin_list.toString());

				this.activity.userStore.updateAdminInfo(uid, groupadmin_list);
			}

			// firstLogin is set before openMainScreen so that the next screen can read it.
			AppConstants.firstLogin = true;

			RegisterByEmailValidActivity.openMainScreen(this.activity);

		} catch (Exception e) {
			RegisterByEmailValidActivity
					.markVerified(this.activity);
			this.activity.handler.sendEmptyMessage(1);
			e.printStackTrace();
		} finally {
			UiHelper.dismissDialog(this.activity.progressDialog);
		}
	}
}
