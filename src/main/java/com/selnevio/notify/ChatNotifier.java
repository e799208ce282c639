package com.selnevio.notify;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.selnevio.ew.activity.contacts.chat.ChatActivity;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;

import java.util.HashMap;
import java.util.List;

/**
 * Tells the user that group-chat messages mention him (@). Tapping the notification opens the chat
 * at the newest of those messages.
 */
public final class ChatNotifier {

	private static final int NOTIFY_ID = 775;

	/**
	 * Each map holds chatId, fromId, name (the sender), dbUtil, loginId and send_time of one
	 * message; the last one is the newest.
	 */
	public static void notifyAtMessages(Context context, int count, List atMessages) {
		if (atMessages == null || atMessages.isEmpty()) {
			return;
		}
		HashMap last = (HashMap) atMessages.get(atMessages.size() - 1);
		int chatId = (Integer) last.get("chatId");
		int loginId = (Integer) last.get("loginId");
		ChatDatabase db = (ChatDatabase) last.get("dbUtil");
		String chatName = db.getChatStringField(loginId, chatId, "chatname");

		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("name", chatName);
		intent.putExtra("chatid", chatId);
		intent.putExtra("chatType", 2);
		intent.putExtra("SendTime", (int) ((Long) last.get("send_time")).longValue());

		String text = count > 1 ? "有" + count + "条消息@了你" : last.get("name") + "在" + chatName + "中@了你";
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFY_ID, AppHelper.buildNotification(context, "有人@你", chatName, text, intent, NOTIFY_ID));
	}
}
