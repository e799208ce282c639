/*
 * Worker that sends a phone correction to the server and reports the result through the activity's
 * handler. It builds a GET URL from the login id, token, configured eid, field key, new value, and
 * the optional field id and remark, and saves that URL as a log row first. Depending on
 * AppConfig.useJsonApi, it either posts the same fields as a JSON "data" parameter or fetches the
 * URL. A true "state" deletes the log row and sends 2; anything else, including a null reply or an
 * exception, sends 3.
 */
package com.selnevio.ew.activity.contacts.detail;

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

final class SubmitRunnable implements Runnable {

	private final CorrectPhoneActivity activity;
	
	
	SubmitRunnable(CorrectPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		int uid = activity.chatDatabase.getLoginId();
		String url = "https://api.example/apiV2/onUserCorrectUserfield.php?uid=" + uid + "&token="
				+ encode(activity.chatDatabase.getFieldValue(uid, "token")) + "&eid="
				+ encode(String.valueOf(AppConfig.eid)) + "&key=" + encode(activity.key)
				+ "&value=" + encode(activity.newValue);
		// Only positive ids are sent, so the default -1 leaves the field out.
		if(activity.ufid > 0) {
			url += "&ufid=" + activity.ufid; 
		}
		
		String remark = "";
		if(activity.remarkView.isShown()) {
			remark = activity.remarkView.getText().toString();
			// Drops the three-character prefix the send listener adds: a view text of that prefix
			// followed by "abc" sends "abc".
			url += "&ps=" + encode(remark.substring(3, remark.length()));
		}
		
		// log
		String logUrl = AppConfig.TAG;
		long logCreated = System.currentTimeMillis() / 1000;
		int logType = AppConfig.logType;
		// The log row is saved before the request and deleted only on success, so failed
		// submissions stay logged. The value returned here identifies the row for that deletion.
		long l = activity.chatDatabase.saveLog(uid, url, logType, logCreated);

		try {
			//check use json to post
			JSONObject json = null;
			if(AppConfig.useJsonApi){
				List<NameValuePair> jsonparams = new ArrayList<NameValuePair>();
				json = new JSONObject();
				try {
					json.put("action", "ztu2fvzgHDGebE4Z");
					json.put("uid", uid+"");
					json.put("token", activity.chatDatabase.getFieldValue(uid, "token"));
					json.put("eid", AppConfig.eid+"");
					json.put("key", activity.key+"");
					json.put("value", activity.newValue+"");
					if(activity.ufid > 0) {
						json.put("ufid", activity.ufid+""); 	
					}
					if(activity.remarkView.isShown()) {
						json.put("ps", remark.substring(3, remark.length()));
					}
					
					// The whole JSON object goes out as one form field named "data".
					jsonparams.add(new BasicNameValuePair("data",json.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				json = ServerClient.postIfConnected("https://api.example/apiV2/api.php",jsonparams, activity);
			}else {
				json = HttpHelper.fetchJson(activity, url);
			}
			
			if (json != null) {
				// getBoolean throws if "state" is missing or not a boolean, and the outer catch
				// turns that into code 3.
				if (json.getBoolean("state")) {
					// delete the log record once submitted
					activity.chatDatabase.deleteLog(uid, logType, l);
					activity.handler.sendEmptyMessage(2);
				} else {
					activity.handler.sendEmptyMessage(3);
				}
			} else {
				activity.handler.sendEmptyMessage(3);
			}

		} catch (Exception e) {
			activity.handler.sendEmptyMessage(3);
			e.printStackTrace();
		}
	}

	/**
	 * String.valueOf turns null into "null", so a missing key or token is sent as that text. If
	 * UTF-8 encoding is unsupported, the raw value is returned.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

}
