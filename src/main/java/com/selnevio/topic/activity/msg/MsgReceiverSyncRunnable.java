/*
 * Background sync that pulls chat messages newer than the last stored update time into the local
 * store. It first reloads the receiver's lastTimestamp, pending messages and known chat ids from
 * the store, then requests by GET or JSON post. Each message is inserted with a mark for whether
 * it mentions the current user. Saved messages lower minTimestamp and lastNotifyTime, and unknown
 * chats start a ChatDetailFetchRunnable. A nonempty batch sends code 1 to the receiver's handler.
 */
package com.selnevio.topic.activity.msg;

import android.content.Context;
import android.os.Message;

import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.contacts.chat.ChatActivity;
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

final class MsgReceiverSyncRunnable implements Runnable{
	
	final ActivityMsgReceiver receiver;
	private final Context context;
	
	MsgReceiverSyncRunnable(ActivityMsgReceiver r,Context ctx){
		receiver = r;
		context = ctx;
	}
	
	@Override
	public void run() {
		// The latest update_time in the store becomes the starting point sent to the server.
		receiver.lastTimestamp = receiver.messageStore.getLatestLongField(receiver.userId,
				"update_time");
		receiver.pendingMessages = receiver.messageStore.getMessagesAtTime(receiver.userId, receiver.lastTimestamp);
		String dbTimeLog = "数据库时间" + receiver.lastTimestamp;
		// Known chat ids are reloaded on every run. ChatDetailFetchRunnable adds to this set as it
		// is constructed.
		receiver.cachedMessages = receiver.messageStore.getChatIds(receiver.userId);
		String url = "https://www.server.example/apiV2/getUserChatContent.php" 
				+ "?uid=" + receiver.userId
				+ "&token=" + receiver.messageStore.getFieldValue(receiver.userId, "token") 
				+ "&eid=" + AppConstants.eid 
				+ "&update_time=" + receiver.lastTimestamp;
		String fetchUrl = "接收 url"
				+ "====" + url;

		List<NameValuePair> params = null;
		if(AppConfig.useJsonApi){
			params = new ArrayList<NameValuePair>();
			JSONObject data = new JSONObject();

			try {  
				data.put("action", "81k0RM55WAzC6rUB");  
				data.put("eid", AppConstants.eid+"");  
				data.put("uid", receiver.userId+"");  
				data.put("token", receiver.messageStore.getFieldValue(receiver.userId, "token"));  
				data.put("update_time", receiver.lastTimestamp+"");  
				params.add(new BasicNameValuePair("data", data.toString()));  
			} catch (JSONException e) {  
				e.printStackTrace();  
			} 
		}
		try {
			
			JSONObject data = null;
			if(AppConfig.useJsonApi){
				data = ServerClient.postIfConnected("https://www.server.example/apiV2/api.php",params,context);
			} else {
				data = HttpHelper.fetchJson(context, url);
			}

			// A null reply, a reply without state, or a false state all end the run with nothing
			// saved.
			if (data != null && data.has("state")) {
				boolean state = data.getBoolean("state");
				if (state) {
					// 保存聊天数据记录
					long update_time = data.getLong("update_time");
					long milli_time = data.getLong("milli_time");
					String serverLog = "将数据库中" + receiver.lastTimestamp
							+ "更新为服务器时间：" + update_time;
					// The server's update_time is stored before any message is inserted and is
					// also passed into each insert.
					receiver.messageStore.updateChatTime(receiver.userId, update_time);
					if (data.has("chatcontent")) {
						JSONArray chatArr = data.getJSONArray("chatcontent");
						// chatId keeps the id of the last item in the loop, and that id is the one
						// sent to the handler.
						int chatId = 0;
						for (int i = 0; i < chatArr.length(); i++) {
							JSONObject jo_test = (JSONObject) chatArr.get(i);
							chatId = jo_test.getInt("chatid");
							int send_uid = jo_test.getInt("from_uid");
							int type = jo_test.getInt("type");
							String content = jo_test.getString("content");
							String attachment = jo_test.getString("attachment");
							long send_time = jo_test.getLong("send_time");
							long m_time = jo_test.getLong("milli_time");
							String atUid = null;
							if(jo_test.has("at_uid")){
								if(jo_test.getString("at_uid")!=null){
									atUid = jo_test.getString("at_uid");
								}
							}
							// A message is saved as read only when a chat screen is active and
							// showing this chat. Otherwise not_read is 1.
							int not_read = (ChatActivity.isActive && ChatActivity
									.currentChat.getChatId() == chatId) ? 0
									: 1;
									boolean saveChat = false;
									ArrayList<String> atUidArray = new ArrayList<String>();
									// With a comma, the last character is cut off before
									// splitting, and repeated ids are kept once. Example: "5,7,5,"
									// becomes "5,7,5", which gives 5 and 7.
									if(atUid != null && atUid.contains(",")){
										String atUidCheckStr = atUid.substring(0,(atUid.length()-1));
										String[] atUid2 = atUidCheckStr.split(",");
										String atUidNoticeLog1 = "atUid.length----->"+atUid2.length;
										for(int j=0; j<atUid2.length; j++){
											String atUidNoticeLog2 = "atUid[j]----->j----"+j+"----------"+atUid2[j];
											if(!atUidArray.contains(atUid2[j])){
												atUidArray.add(atUid2[j]);
											}
										}
									}else if(atUid != null){
										// A value without a comma is taken as a single id.
										atUidArray.add(atUid);
									}
									// Ids are compared as strings against userId, so a mention of
									// the current user makes the last insert argument 1 instead of
									// 0.
									boolean containsUid = false;
									for(int j=0;j<atUidArray.size(); j++){
										if(atUidArray.get(j).equals(receiver.userId+"")){
											containsUid = true;
											break;
										}
									}
									String atUidNoticeLog7 = "777777777777777777----------"+atUidArray.contains(receiver.userId);
									if(containsUid){
										saveChat = receiver.messageStore.insertMessageIfAbsent(receiver.userId,
												chatId, send_uid, content,
												attachment, type, send_time, m_time,
												not_read, 0, update_time,
												milli_time, 0, 1);
									}else{
										saveChat = receiver.messageStore.insertMessageIfAbsent(receiver.userId,
												chatId, send_uid, content,
												attachment, type, send_time, m_time,
												not_read, 0, update_time,
												milli_time, 0, 0);
									}
									// Only new inserts move the timestamps. minTimestamp takes the
									// earliest saved send_time, and lastNotifyTime takes the
									// smallest milli_time at that send_time. Example, starting
									// above these values: saves at 100/5 then 90/9 give 90 and 9,
									// and a later 90/3 lowers lastNotifyTime to 3.
									if (saveChat) {
										if(receiver.minTimestamp>send_time){
											receiver.minTimestamp = send_time;
											receiver.lastNotifyTime = m_time;
										}else if(receiver.minTimestamp==send_time){
											if(receiver.lastNotifyTime>m_time){
												receiver.lastNotifyTime = m_time;
											}								
										}
										// lastTimestamp is overwritten with minTimestamp, so after
										// a batch it holds the earliest saved send time. The
										// handler broadcasts that value as update_time.
										receiver.lastTimestamp = receiver.minTimestamp;//保存当前处理的时间戳
	
									}
									/*
									 * 检测是否为新会话，如果是新会话，获取具体信息
									 */
									if (!receiver.cachedMessages.contains(chatId)) {
										// get chat details
										new Thread(new ChatDetailFetchRunnable(receiver, chatId)).start();
									}
								}
								// One code 1 message goes out for each nonempty batch, carrying
								// only the last item's chat id, even if none of the messages was
								// newly saved.
								if (chatArr.length() > 0) {
									Message msg = new Message();
									msg.what = 1;
									msg.obj = chatId;
									receiver.handler.sendMessage(msg);
								}
							}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}  
	}
}
