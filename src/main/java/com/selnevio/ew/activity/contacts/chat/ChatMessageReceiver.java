/*
 * Listens for the chat broadcast and appends newly stored messages of the open chat to the
 * on-screen list. It records the broadcast's update_time as the chat time, queries the database
 * for this chat's messages from that time, wraps each row not older than the broadcast's timestamp
 * in a Notice and adds it to messageList, then refreshes the adapter and scrolls to the last item.
 * In a group chat, rows flagged at_me are also gathered in nameMaps and passed to ChatNotifier.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.selnevio.lib.contact.Notice;
import com.selnevio.notify.ChatNotifier;

import java.util.HashMap;

final class ChatMessageReceiver extends BroadcastReceiver {
	final ChatActivity activity;

	private ChatMessageReceiver(ChatActivity chatActivity) {
		super();
		activity = chatActivity;
	}

	ChatMessageReceiver(ChatActivity chatActivity, byte unused) {
		this(chatActivity);
	}

	public final void onReceive(Context context, Intent intent) {
		// Only this one custom action is handled; any other broadcast does nothing.
		boolean flag = intent.getAction().equals("cn.example.action.broadcast");
		if (flag) {
			String s = activity.tag;
			String s1 = "接收到一次广播开始启动线程接收，chatid="
					+ activity.chatId;
			long update_time = intent.getLongExtra("update_time", 0L);
			long millis_time = intent.getLongExtra("milli_time", 0L);
			activity.chatDb.updateChatTime(activity.loginUid, update_time);
			s = activity.tag;
			s1 = (new StringBuilder("只要数据库中sendtime大于等于：")).append(
					update_time).append(" milli_time:").append(millis_time)
					.toString();
			Cursor cursor = activity.chatDb.getMessagesSince(
					activity.loginUid, activity.chatId,
					update_time);
			s = activity.tag;
			s1 = (new StringBuilder("查询到合适数据个数：")).append(
					cursor.getCount()).toString();
			try {
				do {
					// The adapter is notified only once the cursor is exhausted, so an exception
					// part way through leaves the rows already added without a refresh here.
					if (!cursor.moveToNext()) {
						activity.chatAdapter.notifyDataSetChanged();
						activity.chatListView.setSelection(activity.chatAdapter
								.getCount());
						break;
					}
					int type = cursor.getInt(cursor.getColumnIndex("type"));
					int from_uid = cursor.getInt(cursor
							.getColumnIndex("from_uid"));
					String avatar = activity.getAvatar(from_uid);
					String content = cursor.getString(cursor
							.getColumnIndex("content"));
					long send_time = cursor.getLong(cursor
							.getColumnIndex("send_time"));
					int read_time = cursor.getInt(cursor
							.getColumnIndex("voice_time"));
					String attachment = cursor.getString(cursor
							.getColumnIndex("attachment"));
					long milli_time = cursor.getLong(cursor
							.getColumnIndex("milli_time"));
					int at_me = cursor.getInt(cursor
							.getColumnIndex("at_me"));

					// Skip messages older than the broadcast's update time
					if (send_time < update_time
							|| send_time == update_time
							&& milli_time < millis_time)
						continue;
					// With update_time 100 and milli_time 500, a row at 100/400 was skipped above,
					// while rows at 100/500 and 101/0 reach this point.
					if (from_uid == activity.loginUid) {
						// The first Notice argument is 0 for the logged-in user's own message and
						// 1 for another member's.
						activity.currentMessage = new Notice(0,
								content, activity.chatId, from_uid, type,
								send_time, read_time, attachment, avatar, "",
								0);
					} else {
						activity.currentMessage = new Notice(1,
								content, activity.chatId, from_uid, type,
								send_time, read_time, attachment, avatar, "",
								0);
					}
					activity.messageList.add(activity.currentMessage);
					// Each mention in a group chat is added to nameMaps, and the notifier receives
					// the whole list together with its size.
					if (at_me == 1 && activity.chatType == 2) {
						String name = activity.chatDb.getChatUserName(
								activity.loginUid, activity.chatId, from_uid);
						HashMap map = new HashMap();
						map.put("chatId", activity.chatId);
						map.put("fromId", from_uid);
						map.put("name", name);
						map.put("dbUtil",activity.chatDb);
						map.put("loginId", activity.loginUid);
						map.put("send_time", send_time);
						 s = activity.tag;
						 s1 = (new StringBuilder(
								"及时接受聊天信息----")).append(send_time)
								.toString();
						activity.nameMaps.add(map);
						ChatNotifier.notifyAtMessages(activity.context,
								activity.nameMaps.size(), activity.nameMaps);
					}

					continue;
				} while (true);
			} catch (Exception exception) {
				exception.printStackTrace();
			} finally {
				// The cursor is closed whether the loop ends normally or by exception.
				if (cursor != null)
					cursor.close();
			}
		}
	}
}
