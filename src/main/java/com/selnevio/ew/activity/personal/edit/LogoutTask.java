/*
 * Tells the server that the current user is logging out, blocking on the network, so it is meant
 * to run off the main thread. The uid and token come from the activity's groupId and the token
 * stored for it in the activity's database. AppConfig.useJsonApi decides the transport: a JSON
 * body posted to the shared api endpoint, or a GET to the logout URL with the same fields in its
 * query. The outcome is not reported back to the activity.
 */
package com.selnevio.ew.activity.personal.edit;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销的网络任务
 */
final class LogoutTask implements Runnable {
	final BindPhoneSuccessActivity activity;

	LogoutTask(BindPhoneSuccessActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		String url = "https://www.contacts.example/apiV2/onUserLogout.php"
				+ "?uid=" + activity.groupId + "&token=" + activity.database.getFieldValue(activity.groupId, "token") + "&platform=" + AppConstants.platform + "&eid=" + AppConstants.eid;
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(); // 要上传的参数
		// The body is built once, before the loop, so every retry posts the same data; if building
		// the JSON fails, the list stays empty.
		if (AppConfig.useJsonApi) {
			JSONObject data = new JSONObject();
			try {
				data.put("action", "tH16aMOM0pnMzi0s");
				data.put("eid", AppConstants.eid + "");
				data.put("uid", activity.groupId + "");
				data.put("token",activity.database.getFieldValue(activity.groupId, "token"));
			 	data.put("platform", AppConstants.platform + "");
				params.add(new BasicNameValuePair("data", data.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 失败时最多重试，直到服务器确认注销
		int i = 0;
		// i counts failures from 0 up to 3 inclusive, which gives at most four attempts. A false
		// state or a thrown exception increments i and tries again, while a true state or a null
		// result reaches the break and ends the loop.
		while (i <= 3) {
			JSONObject result;
			try {
				if (AppConfig.useJsonApi) {
					result = ServerClient.postIfConnected(
							"https://www.contacts.example/apiV2/api.php",
							params, activity);
				}else {
					result = HttpHelper.fetchJson(activity, url);
				}
				if ((result != null) && (!result.getBoolean("state"))) {
					i += 1;
					continue;
				}
			} catch (Exception e) {
				e.printStackTrace();
				i += 1;
				continue;
			}
			break;
		}
	}
}
