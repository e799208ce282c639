/*
 * Handles the three-entry menu for updated items with pending earlier rows: index 0 calls
 * selectUpTo, 1 deletes and 2 saves to local contacts, all on activity.selectedPosition.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

final class UserUpdateListItemMenuWithReadListener implements android.content.DialogInterface.OnClickListener {
	final UserUpdateListActivity activity;

	UserUpdateListItemMenuWithReadListener(UserUpdateListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			activity.updateAdapter.selectUpTo(activity.selectedPosition);
			break;
		case 1:
			UserUpdateListActivity.deleteSelectedItem(activity);
			break;
		case 2:
			UserUpdateListActivity.addToLocalContacts(activity, activity.selectedPosition);
			break;
		}
	}
}
