/*
 * Relays two broadcast actions to the owning chat list fragment: one sends handler message 1, the
 * other calls loadDraftChats and then loadChats; any other action is ignored.
 */
package com.selnevio.ew.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ChatBroadcastReceiver extends BroadcastReceiver {
	final ChatListFragment owner;

	ChatBroadcastReceiver(ChatListFragment owner) {
		this.owner = owner;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("cn.example.action.broadcast")) {
			owner.handler.sendEmptyMessage(1);
		}else if(action.equals("cn.example.action.readdb")) {
			//刷新会话列表
			owner.loadDraftChats();
			//向服务器读取最新信息
			owner.loadChats();
		}
	}
}
