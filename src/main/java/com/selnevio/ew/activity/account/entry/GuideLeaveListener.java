package com.selnevio.ew.activity.account.entry;

import android.view.View;

/**
 * Leaves the guide: a tap on the start picture, or jumpTask after a drag on the last page. Shows
 * the wait dialog, or goes on when the target is known.
 */
final class GuideLeaveListener implements Runnable, View.OnClickListener {

	final WelcomeActivity activity;

	GuideLeaveListener(WelcomeActivity welcomeactivity) {
		activity = welcomeactivity;
	}

	@Override
	public final void run() {
		activity.showLoadingDialog();
	}

	@Override
	public final void onClick(View view) {
		activity.showLoadingDialog();
	}

}
