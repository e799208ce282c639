/*
 * Refreshes the open chat's details from the server into the chat database: its type, its members'
 * names and avatars, and the user's mute and block flags. It then decides what runs next. The
 * request is built in the same two ways as the message fetch, keyed by this chat's stored update
 * time. After storing, it reads no_push_flag and black_flag back from the database. Either flag at
 * 1 posts what 1, the dialog offering to change settings; otherwise a thread is started on
 * activity.contentLoader. A "quit" key in "chat" posts what 8, and a false state posts what 5.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChatDetailLoader implements Runnable {
	final ChatActivity activity;
	ChatDetailLoader(ChatActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		long updata_time = activity.chatDb.getChatUserUpdateTime(activity.chatId, activity.loginUid);
		String url = "https://www.chatapp.example/apiV2/getUserChatDetail.php?eid="+AppConfig.eid+"&uid="+activity.loginUid+"&token="+activity.chatDb.getFieldValue(activity.loginUid, "token")+"&chatid="+activity.chatId+"&update_time="+updata_time;
		List<NameValuePair> params = null;
		JSONObject jsonObject;
		if (AppConfig.useJsonApi) {
			params = new ArrayList<NameValuePair>();
			JSONObject httpJson = new JSONObject();
			try {
				httpJson.put("action", "7l7aL4N9Fgmne726");
				httpJson.put("eid", AppConfig.eid+"");
				httpJson.put("uid", activity.loginUid+"");
				httpJson.put("token", activity.chatDb.getFieldValue(activity.loginUid, "token"));
				httpJson.put("chatid", activity.chatId+"");
				httpJson.put("update_time", updata_time+"");
				params.add(new BasicNameValuePair("data", httpJson.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String str = activity.tag;
		try {
			if (AppConfig.useJsonApi) {
				jsonObject = ServerClient.postIfConnected("https://www.chatapp.example/apiV2/api.php", params,activity);
			} else {
				jsonObject = HttpHelper.fetchJson(activity, url);
			}
			if (jsonObject != null) {
				boolean state = false;
				if(jsonObject.has("state")){
					state= jsonObject.getBoolean("state");
				}
				if (state) {
					// If the reply has no "update_time", this stays 0 and that 0 is written into
					// every participant row and, for type 1 chats, into the chat row.
					long update_time = 0;
					if(jsonObject.has("update_time")){
						//存储时间
						update_time = jsonObject.getLong("update_time");
						activity.chatDb.updateChatUserTime(activity.chatId, activity.loginUid, update_time);
					}
					// Without a "chat" object type stays 0, so neither the type 2 member reset nor
					// the type 1 chat-name update below runs.
					int type = 0;
					//存储会话资料
					if (jsonObject.has("chat")) {
						JSONObject js = jsonObject.getJSONObject("chat");
						type = js.getInt("type");
						// Only the presence of "quit" is checked, not its value. Handling
						// continues after what 8 is posted.
						if(js.has("quit")){
							activity.uiHandler.sendEmptyMessage(8);
						}
					}
					int chatuid,no_push_flag,black_flag;
					String avatar,name;
					if (jsonObject.has("chatuser")) {
						// In a type 2 chat all participant rows are deleted first, so the member
						// list is rebuilt from this reply alone and people missing from it do not
						// stay.
						if (type == 2) {
							//删除之间的所有会话参与人
							activity.chatDb.deleteChatUsers(activity.loginUid, activity.chatId);
						}
	
						//存储会话参与人
						JSONArray jsonArray = jsonObject.getJSONArray("chatuser");
						for (int i = 0; i < jsonArray.length(); i++) {
							// The reset means a participant marked as quit goes into avatarMap
							// with an empty avatar, not the previous entry's.
							avatar = "";
							JSONObject jsArray = jsonArray.getJSONObject(i);
							chatuid = jsArray.getInt("uid");
							if(jsArray.has("quit") && jsArray.getInt("quit") == 1){
								activity.chatDb.removeChatUser(activity.loginUid, activity.chatId, chatuid);
							}else{
								avatar = jsArray.getString("avatar");
								name = jsArray.getString("name");
	
								// In a type 1 chat the member who is not the logged-in user
								// supplies the chat's own name and avatar; in a two-person chat,
								// the other person's row renames the chat.
								if(chatuid != activity.loginUid && type == 1){
									ContentValues conValues = new ContentValues();
									conValues.put("update_time", update_time);
									conValues.put("chat_avatar", avatar);
									conValues.put("chatname", name);
									activity.chatDb.updateChat(activity.loginUid, activity.chatId, conValues);
								}
	
								ContentValues chatCv = new ContentValues();
								chatCv.put("name", name);
								chatCv.put("avatar", avatar);
								chatCv.put("update_time", update_time);
								activity.chatDb.saveChatUser(activity.loginUid, activity.chatId, chatuid, chatCv);
							}
							activity.avatarMap.put(chatuid, avatar);
						}
					}
	
					if(jsonObject.has("config")){
						JSONObject jsonConfig = jsonObject.getJSONObject("config");
						no_push_flag = jsonConfig.getInt("no_push_flag");
						black_flag = jsonConfig.getInt("black_flag");
	
						activity.chatDb.updateChatUserFlags(activity.chatId, activity.loginUid, no_push_flag, black_flag);
					}
	
					// The flags are read back from the database rather than from the reply, so
					// values saved by an earlier run still apply when "config" is absent.
					no_push_flag = activity.chatDb.getChatUserIntField(activity.loginUid, activity.chatId, "no_push_flag");
					black_flag = activity.chatDb.getChatUserIntField(activity.loginUid, activity.chatId, "black_flag");
					if(no_push_flag == 1 || black_flag == 1){
						activity.uiHandler.sendEmptyMessage(1);
					}else{
						// Messages are fetched only when neither flag is set; a muted or blocked
						// chat gets what 1 instead.
						Thread mThread = new Thread(activity.contentLoader);
						mThread.start();
					}
				} else {
					activity.uiHandler.sendEmptyMessage(5);
				}
			}
		} catch (JSONException e) {
			// A parse failure is only printed: no what 5 is posted and no message fetch starts.
			e.printStackTrace();
		} catch (Exception e) {
			//获取聊天会话数据失败，页面加载缓存的聊天内容
			activity.uiHandler.sendEmptyMessage(5);
			e.printStackTrace();
		}
	}
}
