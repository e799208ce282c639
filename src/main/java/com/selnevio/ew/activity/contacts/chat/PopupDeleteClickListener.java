/*
 * Deletes the message at the captured position once the delete popup closes. It removes the
 * message from the adapter's list and its history row from chatDb, then refreshes the list.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.view.View;
import android.view.View.OnClickListener;

import com.selnevio.lib.contact.Notice;

final class PopupDeleteClickListener implements OnClickListener {
	final PopupLongClickListener listener;

	PopupDeleteClickListener(PopupLongClickListener popupLongClickListener) {
		listener = popupLongClickListener;
	}

	@Override
	public final void onClick(View v) {
		listener.popup.dismiss();
		// position is the index captured when the long press was bound; it must still be valid in
		// messages, or get throws.
		Notice message = (Notice) listener.adapter.messages.get(listener.position);
		listener.adapter.messages.remove(message);// 将消息从消息列表中移除
		listener.adapter.chatDb
				.deleteMessage(listener.adapter.ownerId,
						message.getLevel(), message.getTimestamp(),
						message.getCategory());// 删除历史记录中的消息条目
		listener.adapter.notifyDataSetChanged();// 删除后刷新界面

		return;
	}
}
