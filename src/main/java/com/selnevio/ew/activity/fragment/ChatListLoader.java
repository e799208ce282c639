/*
 * Downloads the user's chat list from the server and saves each chat to the local database, then
 * sends handler message 101 to the fragment. The request is built like ChatContentLoader's: it
 * carries the last stored update_time, either as query parameters or as a JSON data field,
 * depending on AppConfig.useJsonApi. Unlike that loader, it checks only for a chat array, not a
 * state flag, and stores no new update time from the reply.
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

final class ChatListLoader implements Runnable {
	final ChatListFragment owner;
	
	ChatListLoader(ChatListFragment owner) {
		this.owner = owner;
	}

	public final void run() {
	      String url = null;
	      List params = null;
	      long updateTime = owner.database.getLatestLongField(owner.userId, "update_time");      //获取上次更新时间
	      String logMsg = "开始获取用户的会话列表  updateTime=" + updateTime;
	      //生成Normal链接
	      url = "https://www.service.example/apiV2/getUserChatList.php?uid="
	    		  + owner.userId + "&token=" + owner.database.getFieldValue(owner.userId, "token") 
	    		  + "&eid=" + AppConstants.eid + "&update_time=" + updateTime;
	      logMsg = "用户的所有会话列表的 url====" + url;
	      // If a put below throws, params stays an empty list and the post still runs without a
	      // data field.
	      if(AppConfig.useJsonApi) {//为加密通道生成Security参数
	         params = new ArrayList();
	         JSONObject jsondata = new JSONObject();

	            try {
	               jsondata.put("action", "F4KUcosEJUnpcSGF");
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
	         JSONObject result = null;
	         if(AppConfig.useJsonApi) {//是否使用加密传输通道
	            result = ServerClient.postIfConnected("https://www.service.example/apiV2/api.php", params, ChatListFragmentSupport.context);
	         }else {//否则使用normal
	        	result = HttpHelper.fetchJson(ChatListFragmentSupport.context, url);
	         }

	         // A reply without a chat array sends no message 101; a malformed entry throws, stops
	         // the loop and also skips message 101, though entries saved before it remain.
	         if(result!=null && result.has("chat")) {   //处理返回的JSON
	            JSONArray array = result.getJSONArray("chat");      //逐条处理
	            
	            for(int i = 0; i < array.length(); ++i) {
	               JSONObject obj = (JSONObject)array.get(i);
	               int chatid = obj.getInt("chatid");
	               int createuid = obj.getInt("create_uid");
	               String name = obj.getString("chatname");
	               String icon = obj.getString("avatar");
	               int gid = obj.getInt("gid");
	               int chattype = obj.getInt("type");
	               // Each chat is stored with the updateTime read locally before the request, not
	               // with a value from the reply.
	               owner.database.saveChat(
	            		   owner.userId, chatid, chattype, gid, createuid, 
	            		   0, 0L, updateTime, name, icon);
	            }
	            //更新UI
	            owner.handler.sendEmptyMessage(101);
	         }
	      } catch (Exception e) {
	    	 String tag = AppConstants.TAG;
	    	 e.printStackTrace();
	      }

	   }
}
