/*
 * Main-thread handler for the message receiver. It acts only on code 1, which carries a chat id in
 * obj. With no main or chat screen instance, it loads emojis on a worker thread and posts a system
 * notification that opens that chat. Otherwise it plays the message sound unless that chat is on
 * screen, then broadcasts the latest timestamps.
 */
package com.selnevio.topic.activity.msg;

import android.app.Notification;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.selnevio.ew.activity.contacts.chat.ChatActivity;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.utils.utils.AppHelper;

final class MsgReceiverHandler extends Handler {
	final ActivityMsgReceiver receiver;

	MsgReceiverHandler(ActivityMsgReceiver r) {
		receiver = r;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			int cacheId = (Integer) msg.obj;
			if (MainActivity.instance == null
					&& ChatActivity.currentChat == null) {
				// app is not in the foreground, show a notification

				Thread youmengThread = new Thread(new MsgReceiverNotifyRunnable(this));
				youmengThread.start(); 

				String title = "新消息";
				// The chat name and type are read from the local store, so the chat row must
				// already exist for this id.
				String chatName = receiver.messageStore.getChatStringField(receiver.userId, cacheId,
						"chatname");
				int type = receiver.messageStore.getChatIntField(receiver.userId, cacheId,
						"type");
				Intent intentBuffer = new Intent(receiver.context, ChatActivity.class);
				intentBuffer.putExtra("name", chatName);
				intentBuffer.putExtra("chatid", cacheId);

				intentBuffer.putExtra("BI", "BI");
				intentBuffer.putExtra("chatType", type);

				// One fixed notification id is used, so a new notification replaces the previous
				// one rather than stacking.
				Notification notification = AppHelper.buildNotification(
						receiver.context, "收到消息", title, "你有一条新的聊天消息", intentBuffer, ActivityMsgReceiver.notificationId);

				receiver.notificationManager.notify(ActivityMsgReceiver.notificationId, notification);

			} else {
				// home running
				Intent it = new Intent();
				it.setAction("cn.example.action.broadcast");
				it.putExtra("update_time", receiver.lastTimestamp);
				it.putExtra("milli_time", receiver.lastNotifyTime);

				// Sound plays when no chat is active or the active chat is a different one. A
				// matching open chat stays silent.
				if (!ChatActivity.isActive
						|| (ChatActivity.currentChat.getChatId() != cacheId)) {

					// SoundPool plays sound 1 from the map at full left and right volume, priority
					// 1, with no loop and at normal rate.
					receiver.soundPool.play(receiver.soundIdMap.get(1), 1, 1,
							1, 0, 1f);
				}

				String localLog = "数据库中插入的最早时间" + receiver.minTimestamp;
				String broadcastLog = "有新消息，发送广播" + receiver.lastTimestamp;
				//保存数据库成功
				if (receiver.minTimestamp != 1999999999l) {
					receiver.context.sendBroadcast(it);
				}

			}
			break;
		}
		
	}
}
