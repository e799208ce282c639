/*
 * Reads the server's reply to a chat-creation request on a worker thread and reports the outcome
 * to AddGroupMember through its handler. A reply that contains "state" is treated as an error
 * report. Otherwise the chat fields are copied into the owner, and either an existing-chat message
 * is sent or the members are stored locally and the chat is saved.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChatCreateResultRunnable implements java.lang.Runnable {
	JSONObject result;
	
	public ChatCreateResultRunnable(AddGroupMember activity, JSONObject response) {
		super();
		owner = activity;
		result = null;
		result = response;
	}

	@Override
	public final void run() {
		JSONObject memberJson;
		JSONArray chatUsers;

		/**
		 * 错误结果处理
		 */
		if (result.has("state")) {
			try {
				if (!result.getBoolean("state")) 
				{
					//state 为 false，请求出现了异常
					Message errorMessage = new Message();
					errorMessage.what = 2;
					errorMessage.obj = result.get("error");
					owner.handler.sendMessage(errorMessage);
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
			JSONObject chatJson = result.getJSONObject("chat");
			long updateTime = result.getLong("update_time");
			chatUsers = result.getJSONArray("chatuser");

			owner.chatId = chatJson.getInt("chatid");
			int gid = chatJson.getInt("gid");
			int type = chatJson.getInt("type");
			String avatar = chatJson.getString("avatar");
			int createUid = chatJson.getInt("create_uid");
			owner.chatName = chatJson.getString("chatname");
			// An exist_flag of 1 means the chat already exists, and nothing is written locally.
			// Message 6 carries the creator's name when another user created the chat; message 5
			// is sent when the current user did.
			if (result.has("exist_flag") && result.getInt("exist_flag") == 1) {
				//已经存在了
				String createName = result.getString("create_name");
				if (createUid != owner.userId) {
					Message existsMessage = new Message();
					existsMessage.obj = createName;
					existsMessage.what = 6;
					owner.handler.sendMessage(existsMessage);
				} else {
					owner.handler.sendEmptyMessage(5);
				}
			} else {
				// A member whose uid is already among the stored chat user ids is not inserted
				// again.
				ArrayList memberUids = owner.chatDb.getChatUserIds(owner.userId, owner.chatId);
				//范围成员：chatuser
				for (int k = 0; k < chatUsers.length();k++) {
					//获取每一个成员对象
					memberJson = chatUsers.getJSONObject(k);
					//从成员中获取uid等信息
					int memberUid = memberJson.getInt("uid");
					String memberName = memberJson.getString("name");
					String memberAvatar = memberJson.getString("avatar");
					if (!memberUids.contains(memberUid))
						owner.chatDb.insertChatUserIfAbsent(owner.userId, owner.chatId, memberUid, memberName, memberAvatar, updateTime, updateTime);
				}
				
				// The chat row is saved after its members, with updateTime used for both
				// timestamps, and only then is message 0 sent.
				owner.chatDb.saveChat(owner.userId, owner.chatId, type, gid, createUid, 0, updateTime, updateTime, owner.chatName, avatar);
				owner.handler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	final AddGroupMember owner;
}
