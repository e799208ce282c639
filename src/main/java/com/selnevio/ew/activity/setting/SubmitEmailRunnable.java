/*
 * Requests group creation by email on a background thread and reports through the activity's
 * handler: 261 for success, 260 when the server refuses, and 259 for no reply or any exception.
 * The token is read from the activity's local store. The request goes either as a GET URL or, with
 * AppConfig.useJsonApi, as a JSON data field posted to the shared API.
 */
package com.selnevio.ew.activity.setting;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class SubmitEmailRunnable implements java.lang.Runnable {
	SubmitEmailRunnable(CreateGroupSendEmailActivity activity){
		this.activity = activity;
	}

	private final CreateGroupSendEmailActivity activity;

	@Override
	public void run(){
         String token = activity.chatDb.getFieldValue(activity.userId, "token");
         String submitEmailUrl = "https://api.example/apiV2/onUserRequestCreateGroupByEmail.php" + "?uid=" + activity.userId + "&token=" + token + "&email=" + URLEncoder.encode(activity.savedEmail) + "&eid=" + AppConfig.eid;
         String logTag = AppConfig.TAG;
         
         List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
  		if(AppConfig.useJsonApi){
  			JSONObject param = new JSONObject();
  			try {
  				param.put("action", "fVwanJBQZUVAPgYN");
  				param.put("eid", AppConfig.eid+"");
  				param.put("uid", activity.userId+"");
  				param.put("token", token);
  				param.put("email", activity.savedEmail);

  				// If building the JSON throws, the list stays empty and the post still goes out
  				// without data.
  				nameValuePairs.add(new BasicNameValuePair("data", param.toString()));
  			} catch (JSONException e) {
  				e.printStackTrace();
  			}
  		}
  		
         JSONObject resultJson;
		try {
			if (AppConfig.useJsonApi) {
				resultJson = ServerClient.postIfConnected(
						"https://api.example/apiV2/api.php", nameValuePairs, activity);
			} else {
				resultJson = HttpHelper.fetchJson(activity, submitEmailUrl);
			}

			if (resultJson != null) {
				if (resultJson.getBoolean("state")) {
					activity.handler.sendEmptyMessage(261);// 提交成功
				} else {
					// The message carries no obj, so the error string is stored on the activity
					// before code 260 is sent. Without an error key, the earlier emailText is
					// kept.
					if (resultJson.has("error")) {
						activity.emailText = resultJson.getString("error");
					}
					activity.handler.sendEmptyMessage(260);// 提交失败
				}
			} else {
				activity.handler.sendEmptyMessage(259);// 连接失败
			}
         }
         catch (Exception e)
         {
           e.printStackTrace();
           activity.handler.sendEmptyMessage(259);// 连接失败
         }
    }
}
