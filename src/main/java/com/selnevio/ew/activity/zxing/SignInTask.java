/*
 * Sends the sign-in request for a scanned QR code off the main thread and acts on the server's
 * answer. onPreExecute shows the activity's loading dialog. doInBackground builds and sends the
 * request from the activity's uid, token and scannedMid plus the check code passed to execute.
 * onPostExecute hides the dialog, then records the sign-in and finishes the activity with
 * RESULT_OK, opens the error page, or shows a network-failure toast.
 */
package com.selnevio.ew.activity.zxing;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到
 *
 */
final class SignInTask extends AsyncTask<String, Object, JSONObject> {
	private final CaptureActivity activity;

	SignInTask(CaptureActivity paramCaptureActivity) {
		this.activity = paramCaptureActivity;
	}

	/**
	 * Escapes a query value; null becomes the literal text null, and if UTF-8 were unavailable the
	 * raw value is returned.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return "null";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * AppConfig.useJsonApi chooses the transport: when set, the fields go as one JSON string in a
	 * form field named data posted to a fixed endpoint; otherwise they become query parameters in
	 * a URL fetched by HttpHelper. Any exception leaves the result null, which onPostExecute
	 * reports as a network failure.
	 */
	private JSONObject requestSignIn(String[] params) {
		JSONObject json = null;
		String requestUrl = "https://api.app.example/apiV2/onUserSignActivity.php?uid="
				+ activity.uid + "&token="+ encodeParam(activity.token) + "&eid="
				+ AppConstants.eid + "&mid=" + activity.scannedMid + "&check_code=" + encodeParam(params[0]);
		String message = "ActivityMsgDetail -- 开始获取未读消息:" +requestUrl;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(); 
		if(AppConfig.useJsonApi) {
			try {
				JSONObject jsonRequest = new JSONObject();
				jsonRequest.put("action", "k7iFHdmGIlAChg0m");
				// Numeric values are sent as strings in the JSON body.
				jsonRequest.put("eid", "" + AppConstants.eid);
				jsonRequest.put("uid", "" + activity.uid);
				jsonRequest.put("token", activity.token);
				jsonRequest.put("mid", "" + activity.scannedMid);
				jsonRequest.put("check_code", params[0]);
				nameValuePairs.add(new BasicNameValuePair("data",jsonRequest.toString())); 
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		try {
			json = AppConfig.useJsonApi ? ServerClient.postIfConnected("https://api.app.example/apiV2/api.php", nameValuePairs, activity) :
					HttpHelper.fetchJson(activity, requestUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	protected JSONObject doInBackground(String[] paramArrayOfString) {
		return requestSignIn(paramArrayOfString);
	}

	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		// 取消progress dialog显示
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.cancel();
		}

		if(result!=null){
			try {
				// A missing or non-boolean state field throws JSONException, which is only logged,
				// so the user sees no outcome.
				if (result.getBoolean("state")) {
					// Records uid and scannedMid locally before returning success to the caller.
					activity.signInRecordStore.markCheckInFlag(activity.uid, activity.scannedMid);
					
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("result", "ok");
					intent.putExtras(bundle);
					activity.setResult( CaptureActivity.RESULT_OK, intent );
					activity.finish();
					
				} else {
					// 2. 以上情况选取出错 
					Intent nozxingIntent = new Intent(activity,
							NoZxingResultActivity.class);
					Bundle nozxingBundle = new Bundle();
					// Key 2 makes NoZxingResultActivity show the general error message.
					nozxingBundle.putString("key", "2");
					nozxingIntent.putExtras(nozxingBundle);
					activity.startActivity(nozxingIntent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(activity, "签到失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();
		if ((activity.progressDialog != null) && (!activity.progressDialog.isShowing()))
			activity.progressDialog.show();
	}

}
