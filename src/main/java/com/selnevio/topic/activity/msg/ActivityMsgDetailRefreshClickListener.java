/*
 * Re-enables goodIcon and runs PraiseCommentRunnable on a new background thread so its work stays
 * off the UI thread; each click starts another thread.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;

final class ActivityMsgDetailRefreshClickListener implements android.view.View.OnClickListener {
	final ActivityMsgDetailActivity activity;

	ActivityMsgDetailRefreshClickListener(ActivityMsgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.goodIcon.setClickable(true); // 将刷新按钮设置为可点击
		new Thread(new PraiseCommentRunnable(activity)).start();
	}
}
