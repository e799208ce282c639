/*
 * Asks the server to send a phone-binding verification code off the main thread, then updates
 * BindPhoneActivity with the outcome. doInBackground hands the phone number to requestCode, which
 * chooses between a resend and a first request. It sends either a JSON body or a GET URL, as
 * AppConfig.useJsonApi selects. On success onPostExecute starts a ResendCountdownTimer kept in
 * activity.helper; on failure it resets the activity's request count and shows a toast.
 */
package com.selnevio.ew.activity.personal.edit;

import android.os.AsyncTask;
import android.widget.Toast;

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
 * 绑定手机号码验证码的网络任务
 */
final class RequestCodeTask extends AsyncTask {
	final BindPhoneActivity activity;

	RequestCodeTask(BindPhoneActivity activity) {
		this.activity = activity;
	}

	private JSONObject requestCode(String... phone) {
		String url = null;
		JSONObject json = null;
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		// A resend is chosen only when secondPhone is set and equals firstPhone. The resend
		// carries voice_flag 1 and no phone number, while the other branch sends phone[0].
		// firstPhone must be non-null whenever secondPhone is.
		if ((activity.secondPhone != null) && (activity.firstPhone.equals(activity.secondPhone))) {
			url = "https://www.contacts.example/apiV2/onUserResendBindPhone.php?"
				+ "uid=" + activity.groupId + "&token=" + activity.database.getFieldValue(activity.groupId, "token")
				+ "&eid=" + AppConstants.eid + "&voice_flag=1";
			if (AppConfig.useJsonApi) {
				try {
					JSONObject data = new JSONObject();
					data.put("action", "tgQtrcpGPIW7Qr4w");
					data.put("eid", AppConstants.eid + "");
					data.put("uid", activity.groupId + "");
					data.put("token",activity.database.getFieldValue(activity.groupId, "token"));
					data.put("voice_flag", "1");
					list.add(new BasicNameValuePair("data", data.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			url = "https://www.contacts.example/apiV2/onUserRequestBindPhone.php?"
				+ "uid=" + activity.groupId + "&token=" + activity.database.getFieldValue(activity.groupId, "token")
				+ "&eid=" + AppConstants.eid
				+ "&phone=" + phone[0];
			if (AppConfig.useJsonApi) {
				try {
					JSONObject data = new JSONObject();
					data.put("action", "dXR83CbV7F8Pofhz");
					data.put("eid", AppConstants.eid + "");
					data.put("uid", activity.groupId + "");
					data.put("token",activity.database.getFieldValue(activity.groupId, "token"));
					data.put("phone", phone[0]);
					list.add(new BasicNameValuePair("data", data.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Any exception from either transport is printed and leaves json null, which onPostExecute
		// treats as a network failure.
		try {
			if (AppConfig.useJsonApi) {
				json = ServerClient.postIfConnected("https://www.contacts.example/apiV2/api.php", list, activity);
			}else {
				json = HttpHelper.fetchJson(activity, url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	protected final Object doInBackground(Object[] params) {
		// The first parameter given to execute is the phone number that requestCode reads as
		// phone[0].
		return requestCode((String[]) params);
	}

	protected final void onPostExecute(Object resultObject) {
		JSONObject result = (JSONObject) resultObject;
		super.onPostExecute(result);
		// A null result means no usable reply, so the request count is reset and a network-failure
		// toast is shown.
		if (result == null) {
			BindPhoneActivity.resetRequestCount(activity);
			Toast.makeText(activity, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
			return ;
		}
		try {
			// A reply without "state" changes nothing: no timer, no reset and no toast.
			if (result.has("state")) {
				Boolean state = result.getBoolean("state");
				if (state) {
					// The timer is stored on the activity, so the activity holds the running
					// countdown.
					activity.helper = new ResendCountdownTimer(activity);
					activity.helper.start();
				} else {
					BindPhoneActivity.resetRequestCount(activity);
					String error = result.getString("error");
					Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
