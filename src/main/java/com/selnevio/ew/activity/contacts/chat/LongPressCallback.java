/*
 * Runs after a long press on a message and records the sender as an @ mention. For anyone but the
 * owner, it appends a map with the sender's name from nameMap and the sender's uid to the static
 * ExitApplication.mentionList. For the owner, it shows a toast instead.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.widget.Toast;

import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.lib.utils.utils.OnCompleteListener;

import java.util.HashMap;

final class LongPressCallback implements OnCompleteListener {

	final MessageLongClickListener listener;

	LongPressCallback(MessageLongClickListener messageLongClickListener) {
		listener = messageLongClickListener;
	}

	@Override
	public final void onComplete() {
		String str = "正在长按---------》》》" + listener.chat.nameMap.get(listener.item.getCategory());

		String str1 = "正在长按---------》》》" + listener.item.getCategory();

		if (listener.item.getCategory() != listener.chat.ownerId) {
			// 记录要@的联系人
			listener.chat.extraMap = new HashMap<String, Object>();
			// A fresh map is assigned each time, so entries already in mentionList stay unchanged.
			// Nothing here checks whether that uid is already listed.
			listener.chat.extraMap.put("longName",
					listener.chat.nameMap.get(listener.item.getCategory()));
			listener.chat.extraMap.put("longUid", listener.item.getCategory());
			ExitApplication.mentionList.add(listener.chat.extraMap);// 存在全局变量
		} else {
			Toast.makeText(listener.chat.context, "不能@自己！", Toast.LENGTH_SHORT).show();
		}
	}

}
