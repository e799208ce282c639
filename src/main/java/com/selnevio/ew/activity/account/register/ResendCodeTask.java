/*
 * Background task that asks the server to resend the phone registration code for uid, sending the
 * stored temp_token and voice_flag 1. Depending on AppConfig.useJsonApi, it either posts JSON to
 * api.php or fetches a GET URL. The outcome reaches the activity's handler as a what code: 65537
 * on success, 65538 with the error text as obj, 65544 for one fixed temp_token error text, and
 * 65543 when the reply is null or an exception is thrown.
 */
package com.selnevio.ew.activity.account.register;

import android.os.Message;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;
import com.selnevio.lib.utils.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class ResendCodeTask implements Runnable {
	final ValidByPhoneActivity activity;

	ResendCodeTask(ValidByPhoneActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Built in every case but read only in the non-JSON branch.
		String str = "https://www.service.example/apiV2/onUserResendRegByPhone.php?"
				+ "uid="
				+ this.activity.uid
				+ "&temp_token="
				+ this.activity.dbHelper.getFieldValue(this.activity.uid, "temp_token") + "&eid="
				+ AppConstants.eid + "&voice_flag=1";

		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		// If building the JSON fails, postList stays empty and the post carries no data.
		if (AppConfig.useJsonApi) {
			JSONObject params = new JSONObject();
			try {
				params.put("action", "E4cDE9bu4DGtuHw3");
				params.put("eid", AppConstants.eid + "");
				params.put("uid", this.activity.uid + "");
				params.put("temp_token", this.activity.dbHelper.getFieldValue(
				this.activity.uid, "temp_token"));
				params.put("voice_flag", "1");
				postList.add(new BasicNameValuePair("data", params.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			JSONObject json = null;
			if (AppConfig.useJsonApi) {
				json = ServerClient.postIfConnected("https://www.service.example/apiV2/api.php", postList,
						activity);
			} else {
				json = HttpHelper.fetchJson(this.activity, str);
			}
			if (json != null) {
				if (json.has("error")) {

					// error is stored on the activity as well as being sent, so later code can
					// read it from there.
					this.activity.error = json.getString("error");
					// isEmpty is checked before the comparison; only an exact match with the fixed
					// text sends 65544.
					if (!StringUtils.isEmpty(activity.error) && activity.error.equals("temp_token\u9519\u8bef")) {
						this.activity.handler.sendEmptyMessage(65544);
					} else {
						Message message = new Message();
						message.obj = this.activity.error;
						message.what = 65538;
						this.activity.handler.sendMessage(message);
					}
				} else {
					this.activity.handler.sendEmptyMessage(65537);
				}
			} else {
				// A null reply and a thrown exception both end up as code 65543.
				this.activity.handler.sendEmptyMessage(65543);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.activity.handler.sendEmptyMessage(65543);
		}
	}
}
