/*
 * Worker-thread task, started by MsgReceiverHandler before it posts a notification, that loads
 * emojis for the receiver's context through EmojiManager's shared instance.
 */
package com.selnevio.topic.activity.msg;

import com.selnevio.lib.utils.utils.EmojiManager;

final class MsgReceiverNotifyRunnable implements Runnable {
	
	final MsgReceiverHandler handler;
	
	MsgReceiverNotifyRunnable(MsgReceiverHandler h) {
		handler = h;
	}
	
	@Override
	public void run() {
		EmojiManager.getInstance().loadEmojis(handler.receiver.context);
	}
}
