/*
 * Handles "是" in the muted-or-blocked dialog: it opens ChatSettingActivity with the chat id and
 * type, releases the adapter's sensor and player, and finishes the chat screen.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.content.DialogInterface;
import android.content.Intent;

import com.selnevio.ew.activity.setting.ChatSettingActivity;

final class OpenChatSettingListener implements DialogInterface.OnClickListener {
	
	/**
	 * The field holds the handler, not an activity; the chat screen is reached through its
	 * activity field.
	 */
	final ChatMessageHandler activity;
	OpenChatSettingListener(ChatMessageHandler mChatMessageActivity){
		activity = mChatMessageActivity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity.activity.context, ChatSettingActivity.class);
		intent.putExtra("chatId", activity.activity.chatId);
		intent.putExtra("chatType", activity.activity.chatType);
		activity.activity.startActivity(intent);
		// The sensor and player are released here because finish follows immediately.
		activity.activity.chatAdapter.unregisterSensor();
		activity.activity.chatAdapter.releasePlayer();
		activity.activity.finish();
	}
	
	
}
