/*
 * Reacts to pull-to-refresh on the contact list. With a network connection it starts a
 * ContactUpdateTask for the fragment. Without one it ends the refresh at once and stamps the
 * current time in the header, the same steps as PeopleListFragment.endRefresh.
 */
package com.selnevio.ew.activity.fragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.view.OnRefreshListener;

final class PeopleListRefreshCallback implements OnRefreshListener {
	
	final PeopleListFragment fragment;
	
	PeopleListRefreshCallback(PeopleListFragment fragment) {
		this.fragment = fragment;
	}
	
	public final void onRefresh() {
		if (HttpHelper.isNetworkAvailable(fragment.getActivity())) {
			new ContactUpdateTask(fragment).execute("");
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String date = formatter.format(new Date()).toString();
			MainActivity.listView.setHeaderText(date);
			// Both stop calls are made so the list leaves whichever loading state it was in.
			MainActivity.listView.stopRefresh();
			MainActivity.listView.stopLoadMore();
		}
	}
}
