/*
 * Opens a detail screen when a child row of the grouped contact list is tapped. The child is
 * fetched from MainActivity.expandableAdapter. Contact type 2 goes to DetailActivity through
 * AppHelper, and type 3 goes to DetailPublicActivity with the ufid and gid as "pgfid" and "pgid"
 * extras. Any other type does nothing.
 */
package com.selnevio.ew.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.selnevio.ew.activity.contacts.detail.DetailActivity;
import com.selnevio.ew.activity.contacts.detail.DetailPublicActivity;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.contact.ContactChildItem;
import com.selnevio.lib.contact.TransitionAnim;
import com.selnevio.lib.utils.utils.AppHelper;

final class ExpandableChildClickListener implements ExpandableListView.OnChildClickListener {

	final PeopleListFragment fragment;

	ExpandableChildClickListener(PeopleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		TransitionAnim.setTransitionAnims();
		ContactChildItem child = (ContactChildItem) MainActivity.expandableAdapter.getChild(groupPosition, childPosition);
		int flag = child.getContactType();
		if (flag == 2) {
			// Position -1 is passed because this row has no index in MainActivity.contacts.
			AppHelper.startContactDetailActivity(fragment.getActivity(), -1, MainActivity.loginId, child.getUfid(), child.getGid(), MainActivity.chatDb, false, null, 1, DetailActivity.class);
		} else if (flag == 3) {
			Intent intent = new Intent(fragment.getActivity(), DetailPublicActivity.class);
			intent.putExtra("pgfid", child.getUfid());
			intent.putExtra("pgid", child.getGid());
			fragment.startActivity(intent);
		}
		// Returning false reports the click as not consumed, even when a screen was opened.
		return false;
	}
}
