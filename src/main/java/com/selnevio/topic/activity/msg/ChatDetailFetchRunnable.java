/*
 * Background job that fetches one chat's settings and member list from the server and writes them
 * into the receiver's local store. It sends either a GET URL or a JSON post body, depending on
 * AppConfig.useJsonApi. On a true state it saves the chat and posts code 1 to the receiver's
 * handler. After that, whatever the state, it refreshes or removes chat members. Toasts are posted
 * to the main looper because run() executes on a worker thread.
 */
package com.selnevio.topic.activity.msg;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChatDetailFetchRunnable implements Runnable{
	
	final ActivityMsgReceiver receiver;
	
	private int chatId;
	
	public ChatDetailFetchRunnable(ActivityMsgReceiver r,int id) {
		receiver = r;
		chatId = id;
		// The id is added at construction, before the thread starts. The sync loop checks this set
		// for each message, so later messages of the same chat in one batch do not start a second
		// fetch.
		receiver.cachedMessages.add(chatId);

	}

	/**
	 * run() calls this from its worker thread, so the toast is posted to a Handler on the main
	 * looper.
	 */
	private void showToast(final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(receiver.context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void run() {
		
		// The stored time for this chat and user is sent as update_time in both request forms.
		long updateTime = receiver.messageStore.getChatUserUpdateTime(chatId,
				receiver.userId);

		String url = "https://www.server.example/apiV2/getUserChatDetail.php?"
				+ "eid=" + AppConfig.eid
				+ "&uid=" + receiver.userId
				+ "&token="
				+ receiver.messageStore.getFieldValue(receiver.userId, "token")
				+ "&chatid=" + chatId
				+ "&update_time=" + updateTime;
		String detailLog = "获取新会话配置url："
				+ url;

		
		// Stays null when the JSON API is off, because only the GET URL is used then.
		List<NameValuePair> params = null;
		if(AppConfig.useJsonApi){
			params = new ArrayList<NameValuePair>();
			JSONObject data = new JSONObject();

			try {  
				data.put("action", "7l7aL4N9Fgmne726");  
				data.put("eid", AppConfig.eid+"");  
				data.put("uid", receiver.userId+"");  
				data.put("token", receiver.messageStore.getFieldValue(receiver.userId, "token"));  
				data.put("chatid", chatId+"");  
				data.put("update_time", updateTime+"");  
				
				// The whole request travels as one form field named data, holding the JSON text
				// with each number turned into a string.
				params.add(new BasicNameValuePair("data", data.toString()));  
			} catch (JSONException e) {  
				e.printStackTrace();  
			} 
		}
		
		try {
			JSONObject data = null;
			if(AppConfig.useJsonApi){
				data = ServerClient.postIfConnected("https://www.server.example/apiV2/api.php",params,receiver.context);
			} else {
				data = HttpHelper.fetchJson(receiver.context, url);
			}
			
			// A null reply ends the job without a toast, unlike a reply that lacks state.
			if (data == null) {
				return;
			}
			if (!data.has("state")) {
				
				showToast("服务器返回结果错误");
				
				return;
			}
			// chatType stays 0 unless this reply carries a chat object, so the type 2 member reset
			// and the type 1 rename below run only when this reply also saved the chat.
			int chatType = 0;
			boolean state = data.getBoolean("state");
			if (state) {
				long update_time = data.getLong("update_time");
				receiver.messageStore.updateChatUserTime(chatId,
						receiver.userId, update_time);
				// 新建会话
				if (data.has("chat")) {
					JSONObject obj_chat = data.getJSONObject("chat");
					chatType = obj_chat.getInt("type");
					int create_uid = obj_chat.getInt("create_uid");
					String chatName = obj_chat.getString("chatname");
					int gid = obj_chat.getInt("gid");
					String avatar = obj_chat.getString("avatar");
					int manage_uid;
					// For type 1 the current user is stored as manager, and for any other type 0
					// is stored.
					if (chatType == 1) {
						manage_uid = receiver.userId;
					} else {
						manage_uid = 0;
					}

					receiver.messageStore.saveChat(receiver.userId,
							chatId, chatType, gid, create_uid,
							manage_uid, 0, update_time,
							chatName, avatar);
					
					// The receiver's handler casts obj back to the chat id to build its
					// notification.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = chatId;
					receiver.handler.sendMessage(msg);

				}
			} else {
				// Even after a false state, the chatuser block below still runs if the reply has
				// one.
				showToast("获取新会话信息失败");
			}

			// 更新chat_user信息
			if (data.has("chatuser")) {

				// For type 2 the member rows are deleted first, so members missing from this reply
				// disappear locally.
				if (chatType == 2) {
					// 群聊情况先删除以前的会话信息
					receiver.messageStore.deleteChatUsers(receiver.userId,
							chatId);
				}
				JSONArray array_chatuser = data
						.getJSONArray("chatuser");

				// 在本地添加聊天成员信息
				for (int j = 0; j < array_chatuser.length(); j++) {
					JSONObject obj_uid = array_chatuser
							.getJSONObject(j);
					int uid = obj_uid.getInt("uid");

					// A member with quit equal to 1 is removed and skipped, so its name and avatar
					// are never read.
					if (obj_uid.has("quit")
							&& obj_uid.getInt("quit") == 1) {
						receiver.messageStore.removeChatUser(
								receiver.userId, chatId, uid);
						continue;
					}
					String uAvatar = obj_uid.getString("avatar");
					String uName = obj_uid.getString("name");

					// In a type 1 chat, the other member's name and avatar become the chat's own
					// name and avatar. The current user's entry never changes them.
					if (uid != receiver.userId
							&& chatType == 1) {
						ContentValues cv = new ContentValues();
						cv.put("update_time", receiver.lastTimestamp);
						cv.put("chat_avatar", uAvatar);
						cv.put("chatname", uName);

						receiver.messageStore.updateChat(receiver.userId,
								chatId, cv);
					}

					// Each member that has not quit, including the current user, is saved with the
					// receiver's lastTimestamp as its update time.
					ContentValues cv1 = new ContentValues();
					cv1.put("name", uName);
					cv1.put("avatar", uAvatar);
					cv1.put("update_time", receiver.lastTimestamp);

					receiver.messageStore.saveChatUser(receiver.userId,
							chatId, uid, cv1);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
}
