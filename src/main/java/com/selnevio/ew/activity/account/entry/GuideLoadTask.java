package com.selnevio.ew.activity.account.entry;

import android.os.Looper;

import com.selnevio.ew.activity.contacts.list.MainActivity;

/**
 * loadTask: picks the target for entry types other than 1281 and 1283 (1282, no account but an
 * invite code, goes to desktop; the rest to the contacts list) and marks navigation ready. If the
 * wait dialog is already up, the guide has ended, so it goes on at once on the main thread.
 */
final class GuideLoadTask implements Runnable {

	final WelcomeActivity activity;

	GuideLoadTask(WelcomeActivity welcomeactivity) {
		activity = welcomeactivity;
	}

	@Override
	public final void run() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			if (activity.entryType == 1282) {
				activity.nextActivity = DesktopActivity.class;
			} else {
				activity.nextActivity = MainActivity.class;
			}
			activity.navigationReady = true;
			activity.handler.post(this);
			return;
		}
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.enterNextScreen();
		}
	}

}
