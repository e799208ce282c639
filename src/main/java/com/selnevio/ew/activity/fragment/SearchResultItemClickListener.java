/*
 * Handles taps in the tree list of search results. A node with a non-null, non-empty URL opens
 * DetailActivity, and then every tapped node is toggled in its TreeListAdapter.
 */
package com.selnevio.ew.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.selnevio.ew.activity.contacts.detail.DetailActivity;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.personaledit.TreeNodeModel;
import com.selnevio.topic.TreeListAdapter;

final class SearchResultItemClickListener implements
		AdapterView.OnItemClickListener {

	final PeopleListFragment fragment;

	SearchResultItemClickListener(PeopleListFragment fragment) {
		this.fragment = fragment;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		TreeListAdapter adapter = (TreeListAdapter) parent.getAdapter();
		TreeNodeModel node = (TreeNodeModel) adapter.getItem(position);
		
		String url = node.getUrl();
		if (url != null && !url.equals("")) {
			// The node's sort index and priority fill the same argument slots that other callers
			// use for ufid and gid.
			AppHelper.startContactDetailActivity(fragment.getActivity(), -1, MainActivity.loginId,
					node.getSortIndex(), node.getPriority(), MainActivity.chatDb,
					false, null, 1, DetailActivity.class);
		}
		// This runs for every tapped node, including one that just opened a detail screen.
		adapter.toggleNode(position);
	}
}
