/*
 * Fetches new chat messages for the owner's user from the server and stores them in the local
 * database, running as a Runnable. It reads the last stored update_time and sends it either as URL
 * query parameters or inside a JSON data field, depending on AppConfig.useJsonApi. On a reply
 * whose state is true it saves the server's update_time, then inserts each message and, after each
 * insert, posts a chat list reload and sends message 100 to the fragment's handler. Any exception
 * is printed and ends the run.
 */
package com.selnevio.ew.activity.fragment;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChatContentLoader implements Runnable {

	final ChatListFragment owner;
	
	ChatContentLoader(ChatListFragment owner) {
		this.owner = owner;
	}

	public final void run() {
	      List params = null;
	      // The last update_time saved for this user is sent in both request forms below.
	      long updateTime = owner.database.getLatestLongField(owner.userId, "update_time");
	      JSONObject data;
	      
	      //生成Normal链接
	      String url =
	    		  "https://www.service.example/apiV2/getUserChatContent.php?uid=" + owner.userId +
	              "&token=" + owner.database.getFieldValue(owner.userId, "token") +
	              "&eid=" + AppConstants.eid +
	              "&update_time=" + updateTime;

	      if (AppConfig.useJsonApi) {//为加密通道生成Security参数
	         // params stays null when useJsonApi is false and is only passed on in the JSON
	         // branch; if a put below throws, the list stays empty and the post still runs without
	         // a data field.
	         params = new ArrayList();
	         JSONObject jsondata = new JSONObject();

	            try {
	               // The action value here differs from the one ChatListLoader sends, which
	               // otherwise builds the same fields.
	               jsondata.put("action", "81k0RM55WAzC6rUB");
	               jsondata.put("eid", AppConstants.eid+"");
	               jsondata.put("uid", owner.userId+"");
	               jsondata.put("token", owner.database.getFieldValue(owner.userId, "token"));
	               jsondata.put("update_time", updateTime + "");
	               params.add(new BasicNameValuePair("data", jsondata.toString()));
	            } catch (JSONException e) {
	               e.printStackTrace();
	            }
	      }

	      try {
	    	  if(AppConfig.useJsonApi) {//是否使用加密传输通道
	    		  data = ServerClient.postIfConnected("https://www.service.example/apiV2/api.php", params, ChatListFragmentSupport.context);
	    	  }else {
	    		  data = HttpHelper.fetchJson(ChatListFragmentSupport.context, url);
	    	  }
	        
	         // A null reply, a missing state or a false state skips all storing; a state that is
	         // not a boolean throws and lands in the catch below.
	         if(data!=null && data.has("state") && data.getBoolean("state")) {   //处理返回的JSON
	            long update_time = Long.valueOf(data.getLong("update_time"));
	            long millitime = Long.valueOf(data.getLong("milli_time"));
	            // The server's update_time is saved before any message is inserted, so an
	            // exception partway through the array still leaves the new time stored while the
	            // remaining messages are skipped.
	            owner.database.updateChatTime(owner.userId, update_time);
	            
	            if(data.has("chatcontent")) {   //获取最新聊天记录
	               JSONArray JSONArrays = data.getJSONArray("chatcontent");
	               	
	               	for(int i = 0; i < JSONArrays.length(); ++i) {
		                   JSONObject obj = (JSONObject)JSONArrays.get(i);
		                   int chatid = obj.getInt("chatid");
		                   int newsId = obj.getInt("from_uid");
		                   int message_type = obj.getInt("type");
		                   String content = obj.getString("content");
		                   String attachment = obj.getString("attachment");
		                   long timestamp = obj.getLong("send_time");
		                   long milliContent = obj.getLong("milli_time");
		                   String atUid = null;
		                   // A message without at_uid keeps atUid null and takes the first insert
		                   // branch.
		                   if(obj.has("at_uid") && obj.getString("at_uid")!=null) {      //若内容有@，则记到数据库
		                      atUid = obj.getString("at_uid");
		                   }

		                   // atUid holds one uid or a comma-separated list; wrapping both sides in
		                   // commas matches whole ids only, e.g. at_uid "3,17" with userId 17
		                   // gives ",3,17,", which contains ",17,", while userId 7 looks for ",7,"
		                   // and finds no match.
		                   if(atUid==null||!("," + atUid + ",").contains("," + owner.userId + ",")) {	// one uid, or several each with a comma
		                      owner.database.insertMessageIfAbsent(owner.userId, 
		                    		  chatid, 
		                    		  newsId, 
		                    		  content, 
		                    		  attachment, 
		                    		  message_type, 
		                    		  timestamp, 
		                    		  milliContent, 
		                    		  1,	// unread until the chat is opened
		                    		  0, 
		                    		  update_time, 
		                    		  millitime, 
		                    		  0, 
		                    		  0);
		                   } else {
		                      // Same insert as above except the last argument is 1, used only when
		                      // this user's id appears in at_uid.
		                      owner.database.insertMessageIfAbsent(owner.userId, 
		                    		  chatid, 
		                    		  newsId, 
		                    		  content, 
		                    		  attachment, 
		                    		  message_type, 
		                    		  timestamp, 
		                    		  milliContent, 
		                    		  1,	// unread until the chat is opened
		                    		  0, 
		                    		  update_time, 
		                    		  millitime, 
		                    		  0, 
		                    		  1);
		                   }

		                   // Posted once per message, so an array of n messages queues n reloads
		                   // and n copies of message 100 on the handler.
		                   owner.handler.post(new Runnable() {
		                      public void run() {
		                         owner.loadDraftChats();
		                      }
		                   });
		                   //通知页面更新
		                   owner.handler.sendEmptyMessage(100);
		               }
	            }
	         }
	      } catch (Exception e) {
	    	 String tag = AppConstants.TAG;
	    	 e.printStackTrace();
	      }

	   }
}
