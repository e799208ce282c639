/*
 * Sends the logged-in user's uid, stored token, eid, platform, a fixed version string and the
 * given client id to the server. They go either as GET parameters or as one JSON form field,
 * depending on AppConfig.useJsonApi. No request is made when getLoginId gives 0 or less.
 */
package com.selnevio.topic.activity.msg;

import android.content.Context;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

// 上报当前登录用户的推送 client id，最多尝试三次
final class ClientIdReportThread extends Thread{
	
	final ActivityMsgReceiver receiver;
	
	private ChatDatabase database; 
	private String clientId; 
	private Context context;
	
	public ClientIdReportThread(ActivityMsgReceiver r, ChatDatabase ms, String cid, Context ctx) { 
		receiver = r;
		this.database = ms; 
		this.clientId = cid; 
		this.context = ctx; 
	} 
	
	@Override 
	public void run() { 
		int uid = database.getLoginId(); 
		if (uid > 0) { //该用户已登陆 
			String token = database.getFieldValue(uid, "token"); 
			String reportUrl = "https://www.server.example/apiV2/onUserReportBI.php?" 
					+ "uid=" + uid 
					+ "&token=" + token 
					+ "&eid=" + AppConstants.eid 
					+ "&platform=" + AppConstants.platform 
					+ "&version=0412018" 
					+ "&cid=" + clientId; 
			
			
			// The list is always created but stays empty when the JSON API is off, since only the
			// GET URL is used then.
			List<NameValuePair> params = new ArrayList<NameValuePair>(); 
			if(AppConfig.useJsonApi){
				params = new ArrayList<NameValuePair>();
				JSONObject data = new JSONObject(); 
				try {  
					data.put("action", "n6BfNVzIPQMdvx5P");  
					data.put("eid", AppConstants.eid+"");  
					data.put("uid", uid+"");  
					data.put("token", token);  
					data.put("platform", AppConstants.platform+"");  
					data.put("version", "0412018");  
					data.put("cid", clientId+"");
					params.add(new BasicNameValuePair("data", data.toString()));  
				} catch (JSONException e) {  
					e.printStackTrace();  
			    } 
			} 
			
			// A null reply stops the loop at once. Another attempt follows only after an
			// exception, or after a reply whose state is missing or false. There is no pause
			// between attempts.
			for (int i = 0; i < 3; i++) { 
				try { 
					JSONObject data = null; 
					if(AppConfig.useJsonApi){
						data = ServerClient.postIfConnected("https://www.server.example/apiV2/api.php",params,context);
					} else {
						data = HttpHelper.fetchJson(context, reportUrl); 
					}
					if (data == null) { 
						break; 
					} 
					boolean updateState = false; 
					if (data.has("state")) { 
						updateState = data.getBoolean("state"); 
					} 
					if (updateState) { 
						break; 
					} 
				} catch (Exception e) { 
					// Exceptions are only printed, so the loop goes on to the next attempt.
					e.printStackTrace(); 
				} 
			} 

		} 
	} 
}
