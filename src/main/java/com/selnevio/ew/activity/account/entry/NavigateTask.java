package com.selnevio.ew.activity.account.entry;

import android.os.Bundle;
import android.os.Looper;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.register.LoginActivity;
import com.selnevio.lib.utils.utils.AppHelper;

/**
 * navigateTask: waits on its own thread until EntryDelayTask has set delayElapsed, then opens the
 * stored nextActivity on the main thread, with the extras the direct routes give it.
 */
final class NavigateTask implements Runnable {

	final EntryActivity activity;

	NavigateTask(EntryActivity entryactivity) {
		activity = entryactivity;
	}

	@Override
	public final void run() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			while (!activity.delayElapsed) {
				try {
					Thread.sleep(50L);
				} catch (InterruptedException e) {
					return;
				}
			}
			activity.runOnUiThread(this);
			return;
		}
		activity.persistSettings();
		Bundle extras = null;
		if (activity.nextActivity == LoginActivity.class) {
			extras = new Bundle();
			extras.putString("username", activity.username);
		} else if (activity.nextActivity == WelcomeActivity.class) {
			extras = new Bundle();
			extras.putInt("entry_type", activity.entryType);
		}
		AppHelper.startActivityWithTransition(activity, activity.nextActivity, extras,
				R.anim.fade_in, R.anim.fade_out);
		activity.finish();
	}

}
