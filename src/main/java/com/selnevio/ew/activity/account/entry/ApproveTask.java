package com.selnevio.ew.activity.account.entry;

import android.os.AsyncTask;

/**
 * Loads the stored start-up ad picture into the image cache. Runs from onCreate while the network
 * is up, and as prefetchAdTask when showAd starts.
 */
final class ApproveTask extends AsyncTask<String, Void, Void> implements Runnable {

	final EntryActivity activity;

	ApproveTask(EntryActivity entryactivity) {
		activity = entryactivity;
	}

	@Override
	protected final Void doInBackground(String... params) {
		run();
		return null;
	}

	@Override
	public final void run() {
		if (activity.adPicUrl != null && !activity.adPicUrl.equals("")) {
			activity.imageLoader.loadImageSync(activity.adPicUrl, activity.imageOptions);
		}
	}

}
