/*
 * Confirms a resend. With no network it shows a toast and stops; otherwise it starts a
 * ChatSendTask2 built from the stored message. The item's level becomes the chat id, its priority
 * the message type, its text the content, its title the local file path and its timestamp the
 * original milli time. The send time is the current time in seconds.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.content.DialogInterface;
import android.widget.Toast;

import com.selnevio.lib.utils.utils.HttpHelper;

//重发消息
final class ResendConfirmListener implements DialogInterface.OnClickListener {
	final ResendClickListener listener;

	ResendConfirmListener(ResendClickListener resendClickListener) {
		listener = resendClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!HttpHelper.isNetworkAvailable(listener.adapter.context)) { // 网络状态
			Toast.makeText(listener.adapter.context,
					"网络连接不可用，请稍后重试。", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		String str = "message.getAttachment()---文件本地路径->" + listener.item.getTitle();
		String str1 = "message.getChatId()---->" + listener.item.getLevel();
		String str2 = "message.getDirection()---->" + listener.item.getId();
		String str3 = "message.getInfoFlag()---->" + listener.item.getReadCount();
		String str4 = "message.getContent()---->" + listener.item.getText();
		String str5 = "message.getType()---->" + listener.item.getPriority();
		String str6 = "message.getSendTime()---->" + listener.item.getTimestamp();
		String str7 = "send_time---->" + System.currentTimeMillis() / 1000;
		String contentType = "";

		// The content type follows the adapter's msgType, not the item's priority. For example,
		// msgType 3 yields image/jpeg, and any value other than 2, 3 or 4 leaves it empty. It is
		// passed as ChatSendTask2's sessionId argument.
		if (listener.adapter.msgType == 2) {// 语音消息
			contentType = "amr";
		} else if (listener.adapter.msgType == 3) {// 图片消息
			contentType = "image/jpeg";
		} else if (listener.adapter.msgType == 4) {
			contentType = "*/";
		}

		// getText() must not return null, since toString is called on it. doInBackground ignores
		// the single empty string given to execute.
		new ChatSendTask2(listener.adapter, listener.item.getLevel(),
				listener.item.getPriority(), listener.item.getText().toString(),
				listener.item.getTitle(), contentType, System.currentTimeMillis() / 1000,
				listener.holder, listener.item.getTimestamp()).execute(new String[] { "" });
	}
}
