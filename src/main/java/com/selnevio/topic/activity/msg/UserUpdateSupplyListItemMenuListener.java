/*
 * Handles the three-entry menu for checked supply rows without pending earlier rows: delete the
 * selected row, delete all items of activity.userId, or save the row to local contacts.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

final class UserUpdateSupplyListItemMenuListener implements android.content.DialogInterface.OnClickListener {
	final UserUpdateSupplyListActivity activity;

	UserUpdateSupplyListItemMenuListener(UserUpdateSupplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			UserUpdateSupplyListActivity.deleteSelectedItem(activity);
			break;
		case 1:
			activity.adapter.clearItems(activity.userId);
			break;
		case 2:
			UserUpdateSupplyListActivity.addToLocalContacts(activity, activity.position);
			break;
		}
	}
}
