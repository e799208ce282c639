/*
 * Asks the server, on the calling thread, to delete the owner's chat and reports the result to
 * AddGroupMember's handler. The request is a GET URL, or a POST of one JSON "data" field when
 * AppConfig.useJsonApi is set. A true state sends message 3, and each failure path below sends
 * message 4 with its text in obj.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

final class DeleteChatRunnable implements Runnable {
	DeleteChatRunnable(AddGroupMember activity) {
		owner = activity;
	}

	@Override
	public final void run() {
		JSONObject response;
		String url = (new StringBuilder("https://www.api-host.example/apiV2/onUserChatDelete.php?uid=")).append(owner.userId).append("&token=").append(owner.chatDb.getFieldValue(owner.userId, "token")).append("&eid=").append(AppConstants.eid).append("&chatid=").append(owner.chatId).toString();
		(new StringBuilder("删除群聊url：")).append(url).toString();
		List<NameValuePair> nameValuePairs = null;
		
		// If building the JSON fails, the exception is printed and the POST still goes out with an
		// empty parameter list.
		if(AppConfig.useJsonApi){
			nameValuePairs = new ArrayList<NameValuePair>();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("action", "vE05qell6ukbeFq6");//设置标准参数
				jsonObject.put("eid", AppConfig.eid+"");
				jsonObject.put("uid", owner.userId+"");
				jsonObject.put("token", owner.chatDb.getFieldValue(owner.userId, "token"));
				jsonObject.put("chatid", owner.chatId+"");
				
				nameValuePairs.add(new BasicNameValuePair("data", jsonObject.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		try {
			if(AppConfig.useJsonApi){
				response = ServerClient.postIfConnected("https://www.api-host.example/apiV2/api.php", nameValuePairs, owner);
			}else{
				response = HttpHelper.fetchJson(owner, url);
			}
			// A null reply, or one without "state", is handled as a network error.
			if (response != null && response.has("state")) {
				if (response.getBoolean("state")){
					owner.handler.sendEmptyMessage(3);
				}else{
					Message errorMessage = new Message();
					// getString throws JSONException when "error" is missing, which sends control
					// to the parse-error branch below.
					errorMessage.obj = response.getString("error");
					errorMessage.what = 4;
					owner.handler.sendMessage(errorMessage);
				}
			} else {
				Message networkErrorMessage = new Message();
				networkErrorMessage.obj = "网络错误";
				networkErrorMessage.what = 4;
				owner.handler.sendMessage(networkErrorMessage);
			}
		} catch (JSONException jsonexception) {
			Message parseErrorMessage = new Message();
			parseErrorMessage.obj = "json解析错误";
			parseErrorMessage.what = 4;
			owner.handler.sendMessage(parseErrorMessage);
			jsonexception.printStackTrace();
		} catch (Exception ioexception) {
			Message message = new Message();
			message.obj = "网络错误";
			message.what = 4;
			owner.handler.sendMessage(message);
			ioexception.printStackTrace();
		}
	}

	final AddGroupMember owner;
}
