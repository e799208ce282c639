/*
 * Handler whose handleMessage defers to the base class and then ignores every what code.
 */
package com.selnevio.lib.utils.utils;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		default:
			break;
		}
	}
}
