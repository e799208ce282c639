/*
 * Background job that posts the logged-in user's uid, token and the app-wide longitude and
 * latitude as one JSON form field. Whatever the outcome, the finally block stops the receiver's
 * location client if it exists.
 */
package com.selnevio.topic.activity.msg;

import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class MsgReceiverLocationRunnable implements Runnable{
	
	final ActivityMsgReceiver receiver;
	
	MsgReceiverLocationRunnable(ActivityMsgReceiver r){
		receiver = r;
	}
	
	@Override
	public void run() {

		try {
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			JSONObject data = new JSONObject();
			
			// With the JSON API off, the parameter list stays empty but the post is still made.
			if(AppConfig.useJsonApi){
				try {  
					data.put("action", "FYoVyFAbDB7TaOdi");  
					data.put("eid", AppConstants.eid+"");  
					data.put("uid", receiver.messageStore.getLoginId()+"");  
					data.put("token", receiver.messageStore.getFieldValue(receiver.messageStore.getLoginId(), "token"));
					data.put("lng", ExitApplication.longitude);  
					data.put("lat", ExitApplication.latitude);  
					params.add(new BasicNameValuePair("data", data.toString()));  
				} catch (JSONException e) {  
					e.printStackTrace();  
			    } 
			}
			
			JSONObject localeData = ServerClient.postIfConnected("https://www.server.example/apiV2/api.php",params,receiver.context);
			
			// A null reply throws here and is caught below like any other error.
			boolean localeState = localeData.getBoolean("state");
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 退出client 的定位功能
			if (receiver.locationClient != null) {
				receiver.locationClient.stop();
			}
		}

	}
}
