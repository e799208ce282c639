/*
 * Posts an empty message with what 8 to the activity's handler, so the work moves from the Timer
 * thread to the handler's thread.
 */
package com.selnevio.topic.activity.msg;

import java.util.TimerTask;

final class ActivityMsgDetailSignInTimerTask extends TimerTask {
	final ActivityMsgDetailActivity activity;

	ActivityMsgDetailSignInTimerTask(ActivityMsgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {

		// 向handler传递空消息
		activity.handler.sendEmptyMessage(8);
	}
}
