/*
 * Delete action of the copy-and-delete popup. It closes the popup, drops the long-pressed message
 * from the adapter's list and from chatDb, then redraws the adapter.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.view.View;
import android.view.View.OnClickListener;

import com.selnevio.lib.contact.Notice;

final class PopupDeleteListener implements OnClickListener {
	final CopyPopupLongClickListener listener;

	PopupDeleteListener(CopyPopupLongClickListener copyPopupLongClickListener) {
		listener = copyPopupLongClickListener;
	}

	@Override
	public final void onClick(View v) {
		listener.popup.dismiss();
		Notice message = (Notice) listener.adapter.messages.get(listener.position);
		// remove(Object) drops the first element equal to the message just read, using that
		// element's equality.
		listener.adapter.messages.remove(message);// 将消息从内存列表中移除
		listener.adapter.chatDb
				.deleteMessage(listener.adapter.ownerId,
						message.getLevel(), message.getTimestamp(),
						message.getCategory());// 删除历史记录中的消息条目
		listener.adapter.notifyDataSetChanged();

		return;
	}
}
