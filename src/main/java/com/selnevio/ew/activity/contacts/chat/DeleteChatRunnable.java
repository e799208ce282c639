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
	DeleteChatRunnable(AddGroupMember addgroupmember) {
		owner = addgroupmember;
	}

	@Override
	public final void run() {
		JSONObject jsonobject;
		String s2 = (new StringBuilder("http://www.api-host.example/apiV2/onUserChatDelete.php?uid=")).append(owner.userId).append("&token=").append(owner.chatDb.getFieldValue(owner.userId, "token")).append("&eid=").append(AppConstants.eid).append("&chatid=").append(owner.chatId).toString();
		String s3 = AppConstants.TAG;
		(new StringBuilder("删除群聊url：")).append(s2).toString();
		List<NameValuePair> nameValuePairs = null;
		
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
				jsonobject = ServerClient.postIfConnected("http://www.api-host.example/apiV2/api.php", nameValuePairs, owner);
			}else{
				jsonobject = HttpHelper.fetchJson(owner, s2);
			}
			if (jsonobject != null && jsonobject.has("state")) {
				if (jsonobject.getBoolean("state")){
					owner.handler.sendEmptyMessage(3);
				}else{
					Message message1 = new Message();
					message1.obj = jsonobject.getString("error");
					message1.what = 4;
					owner.handler.sendMessage(message1);
				}
			} else {
				Message message3 = new Message();
				message3.obj = "网络错误";
				message3.what = 4;
				owner.handler.sendMessage(message3);
			}
		} catch (JSONException jsonexception) {
			Message message2 = new Message();
			message2.obj = "json解析错误";
			message2.what = 4;
			owner.handler.sendMessage(message2);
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
