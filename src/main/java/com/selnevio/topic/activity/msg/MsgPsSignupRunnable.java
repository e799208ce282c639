/*
 * Background job that submits the user's reply note for an event. It saves the note locally, picks
 * an attend flag from the fuyan extra, and posts a JSON request. On a true state it records
 * flag_signup and sends code 2 to the activity's handler. A false state or any exception sends
 * code 3.
 */
package com.selnevio.topic.activity.msg;

import android.content.Intent;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class MsgPsSignupRunnable implements Runnable {
	
	final ActivityMsgPsActivity activity;
	
	MsgPsSignupRunnable(ActivityMsgPsActivity a){
		activity = a;
	}
	
	@Override
	public void run() {
		
		// The note is written locally before the request, so it stays saved even if the request
		// fails.
		activity.msgStore.updateActivityPs(activity.activityInfo.getEventId(), activity.psText);
		
		int uid = activity.msgStore.getLoginId();
		String token = activity.msgStore.getFieldValue(uid, "token");
		
		Intent intent = activity.getIntent();
		// A fuyan of 1 or 2 passes through as the attend flag. Any other value, including a
		// missing extra, sends 0.
		int flag = 0;
		if (intent.getIntExtra("fuyan", 0) == 1) {
			flag = 1;
		} else if (intent.getIntExtra("fuyan", 0) == 2) {
			flag = 2;
		}
		
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		if(AppConfig.useJsonApi){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("action", "gl0UxkWlTZ4cSEyq");
				jsonObject.put("uid", uid+"");
				jsonObject.put("eid", AppConfig.eid+"");
				jsonObject.put("mid", activity.activityInfo.getMemberId()+"");
				jsonObject.put("gid", activity.activityInfo.getGroupId()+"");
				jsonObject.put("token", token);
				jsonObject.put("attend", flag);
				jsonObject.put("ps", activity.psText);
				jsonObject.put("attend_limit_flag", "1");
				postParams.add(new BasicNameValuePair("data", jsonObject.toString()));
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} 
		
		try {
			JSONObject data = null;
			// Only the JSON path makes a request. With it off, or with a null reply, data stays
			// null and neither code 2 nor code 3 is sent.
			if(AppConfig.useJsonApi){
				data = ServerClient.postIfConnected("https://www.server.example/apiV2/api.php",postParams,activity);
			}
			if (data != null) {
				// A reply without state throws here and ends in the catch, which sends code 3.
				boolean state = data.getBoolean("state");
				if (state) {
					// 请假或者出席的信息，表示已经处理过该通告
					if (intent.getIntExtra("fuyan", 0) == 1) {
						activity.msgStore.updateActivityIntField(activity.activityInfo.getEventId(), "flag_signup", 1);
					} else if (intent.getIntExtra("fuyan", 0) == 2) {
						activity.msgStore.updateActivityIntField(activity.activityInfo.getEventId(), "flag_signup", 2);
					}
					activity.handler.sendEmptyMessage(2);
				} else {
					String errMsg = AppConfig.TAG;
					activity.handler.sendEmptyMessage(3);
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = AppConfig.TAG;
			activity.handler.sendEmptyMessage(3);
		}
	}
}
