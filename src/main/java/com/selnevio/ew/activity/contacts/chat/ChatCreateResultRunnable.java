package com.selnevio.ew.activity.contacts.chat;

import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChatCreateResultRunnable implements java.lang.Runnable {
	JSONObject result;
	
	public ChatCreateResultRunnable(AddGroupMember addgroupmember, JSONObject jsonobject) {
		super();
		owner = addgroupmember;
		result = null;
		result = jsonobject;
	}

	@Override
	public final void run() {
		JSONObject jsonobj1;
		JSONArray jsonarray;

		/**
		 * 错误结果处理
		 */
		if (result.has("state")) {
			try {
				if (!result.getBoolean("state")) 
				{
					//state 为 false，请求出现了异常
					Message message1 = new Message();
					message1.what = 2;
					message1.obj = result.get("error");
					owner.handler.sendMessage(message1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return;
		}

		/**
		 * 解析创建结果
		 */
		try {
			//有chat和chatuser标签
			JSONObject jsonobj = result.getJSONObject("chat");
			long l1 = result.getLong("update_time");
			jsonarray = result.getJSONArray("chatuser");

			owner.chatId = jsonobj.getInt("chatid");
			int i = jsonobj.getInt("gid");
			int ii = jsonobj.getInt("type");
			String s = jsonobj.getString("avatar");
			int memberCount = jsonobj.getInt("create_uid");
			owner.chatName = jsonobj.getString("chatname");
			if (result.has("exist_flag") && result.getInt("exist_flag") == 1) {
				//已经存在了
				String s3 = result.getString("create_name");
				if (memberCount != owner.userId) {
					Message message2 = new Message();
					message2.obj = s3;
					message2.what = 6;
					owner.handler.sendMessage(message2);
				} else {
					owner.handler.sendEmptyMessage(5);
				}
			} else {
				ArrayList arraylist = owner.chatDb.getChatUserIds(owner.userId, owner.chatId);
				//范围成员：chatuser
				for (int k = 0; k < jsonarray.length();k++) {
					//获取每一个成员对象
					jsonobj1 = jsonarray.getJSONObject(k);
					//从成员中获取uid等信息
					int memberCount2 = jsonobj1.getInt("uid");
					String s1 = jsonobj1.getString("name");
					String s2 = jsonobj1.getString("avatar");
					if (!arraylist.contains(memberCount2))
						owner.chatDb.insertChatUserIfAbsent(owner.userId, owner.chatId, memberCount2, s1, s2, l1, l1);
				}
				
				owner.chatDb.saveChat(owner.userId, owner.chatId, ii, i, memberCount, 0, l1, l1, owner.chatName, s);
				owner.handler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	final AddGroupMember owner;
}
