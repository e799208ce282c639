/*
 * Opens a contact's detail screen when a row of the main contact list is tapped, mapping the list
 * position to MainActivity.contacts. When the group adapter's type id is 1, the contact type
 * decides: type 2 goes to DetailActivity, type 3 goes to DetailPublicActivity and other types do
 * nothing. For any other type id, every non-null contact goes to DetailActivity.
 */
package com.selnevio.ew.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.ew.activity.contacts.detail.DetailActivity;
import com.selnevio.ew.activity.contacts.detail.DetailPublicActivity;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.contact.ContactItem2;
import com.selnevio.lib.contact.TransitionAnim;
import com.selnevio.lib.utils.utils.AppHelper;

final class PeopleListItemClickListener implements AdapterView.OnItemClickListener {

	final PeopleListFragment fragment;

	PeopleListItemClickListener(PeopleListFragment fragment) {
		this.fragment = fragment;
	}

	public final void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Positions are shifted by one. For example, tapping position 3 opens contacts entry 2,
		// while position 0 gives -1 and is ignored.
		int innerPosition = position - 1;
		if (innerPosition != -1) {
			// Null entries in contacts are skipped.
			ContactItem2 c = MainActivity.contacts.get(innerPosition) != null ? (ContactItem2) MainActivity.contacts
					.get(innerPosition) : null;
			if (MainActivity.groupAdapter.getTypeId() == 1 && c != null) {
				int flag = c.getType();
				if (flag == 2) {
					String id = "MainActivity.loginUID=00000=" + MainActivity.loginId;
					// Unlike the expandable and search lists, which pass -1, this passes
					// innerPosition to the detail screen.
					AppHelper.startContactDetailActivity(fragment.getActivity(), innerPosition, MainActivity.loginId, c.getUfid(), c.getGid(), MainActivity.chatDb, false, null, 1, DetailActivity.class);
					TransitionAnim.setTransitionAnims();		
				} else if (flag == 3) {
					String id = "MainActivity.loginUID=1111=" + MainActivity.loginId;
					Intent intent = new Intent(fragment.getActivity(), DetailPublicActivity.class);
					intent.putExtra("pgfid", c.getUfid());
					intent.putExtra("pgid", c.getGid());
					fragment.startActivity(intent);
					TransitionAnim.setTransitionAnims();
				}
			} else if (c != null) {
				String id = "MainActivity.loginUID=2222=" + MainActivity.loginId;
				AppHelper.startContactDetailActivity(fragment.getActivity(), innerPosition, MainActivity.loginId, c.getUfid(), c.getGid(), MainActivity.chatDb, false, null, 1, DetailActivity.class);
				TransitionAnim.setTransitionAnims();
			}
		}
	}
}
