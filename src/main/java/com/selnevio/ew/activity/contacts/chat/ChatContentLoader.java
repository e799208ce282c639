/*
 * Fetches the logged-in user's chat messages that are newer than the last stored update time,
 * writes each one into the local chat database and tells the open chat screen about them through
 * its uiHandler. It is a Runnable meant to run off the UI thread. Depending on
 * AppConfig.useJsonApi, the request is either a POST with one "data" JSON parameter or a GET with
 * query parameters, and both carry the same uid, token, eid and update_time. Messages for other
 * chats are only stored. Messages for the open chat that get inserted are also posted as what 3,
 * and empty or failed replies post what 5 so the screen redraws what it already has.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.os.Message;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.Notice;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChatContentLoader implements Runnable {
	
	final ChatActivity activity;
	ChatContentLoader(ChatActivity activity){
		this.activity = activity;
	}
	public void run() {
		String str = activity.tag;
		long create_time = activity.chatDb.getLatestLongField(activity.loginUid, "update_time");
		//获取聊天信息url
		String url = "https://www.chatapp.example/apiV2/getUserChatContent.php?uid="+activity.loginUid+"&token="+activity.chatDb.getFieldValue(activity.loginUid, "token")+"&eid="+AppConstants.eid+"&update_time="+create_time;
		// On the GET path params stays null; only the JSON path fills it.
		List<NameValuePair> params = null;
		if(AppConfig.useJsonApi){
			params = new ArrayList<NameValuePair>();
			JSONObject httpJson = new JSONObject();
			try {
				httpJson.put("action", "81k0RM55WAzC6rUB");
				httpJson.put("eid", AppConstants.eid+"");
				httpJson.put("uid", activity.loginUid+"");
				httpJson.put("token", activity.chatDb.getFieldValue(activity.loginUid, "token"));
				httpJson.put("update_time", create_time+"");
				params.add(new BasicNameValuePair("data", httpJson.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONObject chatContent = null;
		try{
			if(AppConfig.useJsonApi){
				chatContent=ServerClient.postIfConnected("https://www.chatapp.example/apiV2/api.php", params,activity);
			}else{
				chatContent=HttpHelper.fetchJson(activity, url);
			}
			if (chatContent != null) {
				// A reply with no "state" key counts as failed, the same as state false.
				boolean state = false;
				if (chatContent.has("state")) {
					// 获取返回信息状态
					state = chatContent.getBoolean("state");
				}
				if (state) {
					// If either key is missing, getLong throws a JSONException, which the first
					// catch below only prints, so no refresh is posted.
					long update_time = chatContent.getLong("update_time");
					long milli_time = chatContent.getLong("milli_time");
					// The new time is saved before any message is parsed, so the next run starts
					// after this batch even if a message in it then fails to parse.
					activity.chatDb.updateChatTime(activity.loginUid, update_time);
						if (chatContent.has("chatcontent")) {
							JSONArray jsonArray = null;
							jsonArray = chatContent.getJSONArray("chatcontent");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsArray = (JSONObject) jsonArray
										.get(i);
								int chatid = jsArray.getInt("chatid"); // 会话ID
								int from_uid = jsArray.getInt("from_uid"); // 发送方ID
								int type = jsArray.getInt("type"); // 会话类型
								String content = jsArray.getString("content"); // 会话内容
								String attachment = jsArray
										.getString("attachment"); // 附件URL
								long send_time = jsArray.getLong("send_time"); // 发送时间
								long milli_time_local = jsArray
										.getLong("milli_time"); // 发送毫秒时间
								//获取at_uid
								String str_at_uid = "";
								// at_uid is optional. Without it the list below holds one empty
								// string, which can never equal the login uid's text.
								if(jsArray.has("at_uid") && jsArray.getString("at_uid") != null){
									str_at_uid = jsArray.getString("at_uid");
								}

								activity.hasAtMe = false;	// each message is checked for a mention of me on its own
								ArrayList<String> at_uid_list = new ArrayList<String>();
								// A value containing a comma has its last character cut before the
								// split, so "12,34," becomes ["12", "34"]. A value with no comma
								// is kept whole as a single entry.
								if(str_at_uid.contains(",")){
									str_at_uid = str_at_uid.substring(0, str_at_uid.length()-1);
									String[] at_uid_array =str_at_uid.split(",");
									for(int at_uid_i=0;at_uid_i<at_uid_array.length;at_uid_i++){
										at_uid_list.add(at_uid_array[at_uid_i]);
									}
								}else{
									at_uid_list.add(str_at_uid);
								}
								
								// Each mentioned uid is compared with the login uid as text; the
								// first match calls markAtMe and ends the scan.
								for(int aa=0;aa<at_uid_list.size();aa++){
									str = activity.tag;
									String sss = at_uid_list.get(aa);
									if(at_uid_list.get(aa).equals(activity.loginUid+"")){
										activity.markAtMe();
										break;
									}
								}
									str = activity.tag;
									String booslog = "boolInsertAtUid---"+activity.hasAtMe;
								
								// Messages for other chats are stored but never posted, because
								// the list on screen only shows activity.chatId. The two insert
								// calls differ only in the last argument: 1 when this message
								// mentions the logged-in user, otherwise 0.
								if (chatid != activity.chatId) {
									if(activity.hasAtMe){
										//表示这条消息里面有关于你的新消息
										activity.chatDb.insertMessageIfAbsent(activity.loginUid, chatid, from_uid, content, attachment, type, send_time, milli_time_local, 0, 0, update_time, milli_time,0,1);
										
									}else{
											activity.chatDb.insertMessageIfAbsent(activity.loginUid, chatid, from_uid, content, attachment, type, send_time, milli_time_local, 0, 0, update_time, milli_time,0,0);	
										}
									
								} else if (chatid == activity.chatId) {
									// Here the insert's boolean result decides whether the screen
									// hears of the message: only a true result builds and posts a
									// Notice.
									boolean isActive = false;
									if(activity.hasAtMe){
										//表示这条消息里面有关于你的新消息
										isActive = activity.chatDb.insertMessageIfAbsent(activity.loginUid, chatid, from_uid, content, attachment, type, send_time, milli_time_local, 0, 0, update_time, milli_time,0,1);
									}else{
										isActive = activity.chatDb.insertMessageIfAbsent(activity.loginUid, chatid, from_uid, content, attachment, type, send_time, milli_time_local, 0, 0, update_time, milli_time,0,0);
									}
									
									if (isActive) {
										//发送消息通知界面更新
										String avatar = activity.getAvatar(from_uid);
										Notice notice = null;
										
										// The two Notice calls differ only in the first argument:
										// 0 for the logged-in user's own messages and 1 for anyone
										// else's.
										if (from_uid == activity.loginUid)
											notice = new Notice(
													0,
													content, activity.chatId,
													from_uid,
													type,
													send_time,
													0,
													attachment, avatar,"",0);
										else
											notice = new Notice(
													1,
													content, activity.chatId,
													from_uid,
													type,
													send_time,
													0,
													attachment, avatar,"",0);
										if (type == 2) {
											notice.setPendingCount(0);
										}
										// what 3 makes ChatMessageHandler append msg.obj to
										// messageList and scroll to the end, so the list is
										// changed in handleMessage rather than on this thread.
										Message msg = new Message();
										msg.obj = notice;
										msg.what = 3;
										activity.uiHandler.sendMessage(msg);
									}
								}
							}
						}else{
							// A successful reply without "chatcontent" still posts what 5, so the
							// screen redraws from stored data.
							activity.uiHandler.sendEmptyMessage(5);
						}
				} else {
					activity.uiHandler.sendEmptyMessage(5);
				}
			}
		} catch (JSONException e) {
			//数据解析失败
			e.printStackTrace();
		} catch (Exception e) {
			//接收消息数据失败，页面显示缓存的消息内容
			activity.uiHandler.sendEmptyMessage(5);
			e.printStackTrace();
		}
	}

}
