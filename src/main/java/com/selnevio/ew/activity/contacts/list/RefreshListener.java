/*
 * Pull-to-refresh handler that marks the activity as refreshing, then starts locationRunnable when
 * the network is up, or sends message 36 when it is not.
 */
package com.selnevio.ew.activity.contacts.list;

import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.view.OnRefreshListener;

final class RefreshListener implements OnRefreshListener {
	final MainActivity activity;

	RefreshListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		MainActivity.isRefreshing = true;
		if (HttpHelper.isNetworkAvailable(activity.appContext) == true) {
			new Thread(activity.locationRunnable).start();
		} else {
			activity.handler.sendEmptyMessage(36);
		}
	}
}
