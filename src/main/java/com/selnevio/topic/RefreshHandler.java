/*
 * Message 1 and message 2 are handled identically: adapter.dialog is dismissed if it exists and is
 * showing, then the list is redrawn. Any other message is ignored.
 */
package com.selnevio.topic;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
	final SingleGroupTopicAdapter adapter;

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 刷新
			if (adapter.dialog != null && adapter.dialog.isShowing()) {
				adapter.dialog.dismiss();
			}
			adapter.notifyDataSetChanged();
			break;
		case 2: // 刷新
			if (adapter.dialog != null && adapter.dialog.isShowing()) {
				adapter.dialog.dismiss();
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * The no-argument Handler constructor binds to the creating thread's Looper, so this must be
	 * created on a thread that has one.
	 */
	RefreshHandler(SingleGroupTopicAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
