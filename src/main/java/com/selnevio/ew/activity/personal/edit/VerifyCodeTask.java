/*
 * Sends the entered verification code to the server off the main thread to finish binding the
 * phone. verifyCode always builds a GET URL and, when AppConfig.useJsonApi is set, also a JSON
 * body, then sends whichever one the flag selects. On a true state, onPostExecute opens
 * BindPhoneSuccessActivity with the phone field's current text. On a false state, it shows the
 * server's error.
 */
package com.selnevio.ew.activity.personal.edit;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
 * 绑定手机号码的网络任务
 */
final class VerifyCodeTask extends AsyncTask {
	final BindPhoneActivity activity;

	VerifyCodeTask(BindPhoneActivity activity) {
		this.activity = activity;
	}

	private JSONObject verifyCode(String... code) {
		JSONObject json = null;
		String url = "https://www.contacts.example/apiV2/onUserValidBindPhone.php?" + "uid="+ activity.groupId +
				"&token="+ activity.database.getFieldValue(activity.groupId, "token") + "&"+ "eid="+ AppConstants.eid + 
				"&phone_valid_code=" + code[0];
		// The list is created only for the JSON route; the URL route never reads it.
		List<BasicNameValuePair> list = null;
		if (AppConfig.useJsonApi) {
			list = new ArrayList<BasicNameValuePair>();
			JSONObject data = new JSONObject();
			try {
				data.put("action", "5A3XDR9KeB0PCYH2");
				data.put("eid", AppConstants.eid + "");
				data.put("uid", activity.groupId + "");
				data.put("token",activity.database.getFieldValue(activity.groupId, "token"));
				data.put("phone_valid_code", code[0]);
				list.add(new BasicNameValuePair("data", data.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Any exception from either transport is printed and leaves json null.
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
		return verifyCode((String[]) params);
	}

	protected final void onPostExecute(Object resultObject) {
		JSONObject result = (JSONObject) resultObject;
		super.onPostExecute(result);
		// A null result ends here silently, with no toast, unlike the failure handling in
		// RequestCodeTask.
		if (result == null) {
			return;
		}
		try {
			if (result.has("state")) {
				if (result.getBoolean("state")) {
					Intent intent = new Intent(activity,
							BindPhoneSuccessActivity.class);
					Bundle bundle = new Bundle();
					// The phone is read from the input field when the request completes, so it
					// reflects any edits made while the request was in flight.
					bundle.putString("phone",
							activity.phoneInput.getText().toString());
					intent.putExtras(bundle);
					activity.startActivity(intent);
				} else {
					// A false state expects an "error" string; if it is missing, the JSONException
					// is caught and no toast is shown.
					Toast.makeText(activity, result.getString("error"),
							Toast.LENGTH_SHORT).show();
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
