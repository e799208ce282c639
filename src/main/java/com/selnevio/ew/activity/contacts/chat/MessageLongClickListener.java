/*
 * Forwards a message long press to the hosting ChatActivity, with a LongPressCallback bound to
 * this message. The adapter's context must be a ChatActivity, or the cast throws.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.view.View;

import com.selnevio.lib.contact.Notice;

final class MessageLongClickListener implements View.OnLongClickListener {

	int position;// 位置
	Notice item;
	final ChatAdapter chat;

	public MessageLongClickListener(ChatAdapter chatAdapter, int position,
			Notice item2) {
		chat = chatAdapter;
		this.position = position;// 位置
		this.item = item2;
	}

	@Override
	public final boolean onLongClick(View v) {
		((ChatActivity) chat.context)
				.onMessageLongPress(new LongPressCallback(this));
		// Returning true consumes the long press.
		return true;
	}

}
