/*
 * Asks the server to create a group chat from AddGroupMember's group, chat name and member list,
 * then passes the reply on. The request runs in doInBackground. On the main thread, onPostExecute
 * starts ChatCreateResultRunnable when the reply is non-null, or sends message 2 with a retry text
 * when it is null. AppConfig.useJsonApi chooses between a POST of one JSON "data" field and a GET
 * query string.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.os.AsyncTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.GroupInfo;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

final class CreateChatTask extends AsyncTask {
	CreateChatTask(AddGroupMember addgroupmember) {
		super();
		owner = addgroupmember;
	}

	/**
	 * 请求服务器创建群聊
	 * 
	 * @return 服务器返回的结果，失败时为 null
	 */
	private JSONObject requestCreateChat() {
		JSONObject jsonobject = null;
		int i = 0;
		// The chat name is URL-encoded, and String.valueOf turns a null name into the text "null"
		// before encoding.
		String s = (new StringBuilder("https://www.api-host.example/apiV2/onUserChatCreate.php?eid=")).append(AppConfig.eid).append("&uid=").append(owner.userId).append("&token=")
				.append(owner.chatDb.getFieldValue(owner.userId, "token")).append("&gid=").append(owner.groupId).append("&chatname=")
				.append(URLEncoder.encode(String.valueOf(owner.chatName))).toString();
		// Each member adds one uid_array[] parameter holding its getMemberCount() value, in
		// memberList order.
		for (i = 0; i < owner.memberList.size(); i++) {
			s = (new StringBuilder(String.valueOf(s))).append("&uid_array[]=").append(((GroupInfo) owner.memberList.get(i)).getMemberCount()).toString();
		}
		(new StringBuilder("创群聊会话url：")).append(s).toString();

		List<NameValuePair> nameValuePairs = null;
		
		if(AppConfig.useJsonApi){
			nameValuePairs = new ArrayList<NameValuePair>();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("action", "06Fgpk9It1oV1Cbp");
				jsonObject.put("eid", AppConfig.eid+"");
				jsonObject.put("uid", owner.userId+"");
				jsonObject.put("token", owner.chatDb.getFieldValue(owner.userId, "token")); 
				jsonObject.put("gid", owner.groupId+"");
				jsonObject.put("chatname", owner.chatName);
				
				JSONObject users = new JSONObject();
				// The JSON form puts the same values into an object keyed by list index; for
				// example, three members give the keys "0", "1" and "2".
				for (i = 0; i < owner.memberList.size(); i++){
					users.put(i+"", ((GroupInfo) owner.memberList.get(i)).getMemberCount()+"");
				}
				jsonObject.put("uid_array", users);
				
				nameValuePairs.add(new BasicNameValuePair("data", jsonObject.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		
		// Any exception while sending is printed and leaves the result null, which onPostExecute
		// reports as a failure.
		try {
			if(AppConfig.useJsonApi){
				jsonobject = ServerClient.postIfConnected("https://www.api-host.example/apiV2/api.php", nameValuePairs, owner);
			}else{
				jsonobject = HttpHelper.fetchJson(owner, s);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jsonobject;
	}

	@Override
	protected final Object doInBackground(Object[] aobj) {
		
		return requestCreateChat();
	}

	@Override
	protected final void onPostExecute(Object obj) {
		JSONObject jsonobject = (JSONObject) obj;
		super.onPostExecute(jsonobject);
		if (jsonobject != null)
			(new Thread(new ChatCreateResultRunnable(owner, jsonobject))).start();
		else
			owner.handler.obtainMessage(2, "创建会话失败，请重试").sendToTarget();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	final AddGroupMember owner;
}
