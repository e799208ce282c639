package com.selnevio.ew.activity.contacts.list;

import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.view.OnLoadMoreListener;

final class RefreshListener implements OnLoadMoreListener {
	final MainActivity activity;

	RefreshListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadMore() {
		MainActivity.isRefreshing = true;
		if (HttpHelper.isNetworkAvailable(activity.context) == true) {
			new Thread(activity.pullRefreshRunnable).start();
		} else {
			activity.handler.sendEmptyMessage(36);
		}
	}
}
