/*
 * Runnable posted by AppFirstViewActivity that opens EntryActivity with a fade transition and
 * leaves the splash activity unfinished.
 */
package com.selnevio.ew.activity.account.entry;

import android.content.Intent;

import com.selnevio.ew.activity.R;

final class AppFirstViewLauncher implements Runnable {

	final AppFirstViewActivity activity;

	AppFirstViewLauncher(AppFirstViewActivity appfirstview) {
		activity = appfirstview;
	}

	@Override
	public final void run() {
		Intent entryIntent = new Intent(activity, EntryActivity.class);
		activity.startActivity(entryIntent);
		// Must follow startActivity to apply to that transition.
		activity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
	}

}
