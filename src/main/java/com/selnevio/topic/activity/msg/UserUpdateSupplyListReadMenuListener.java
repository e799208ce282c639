/*
 * Handles the five-entry menu for checked supply rows that have pending earlier rows. In index
 * order the entries are read earlier, read all through selectAll, delete, delete all through
 * clearItems, and save to local contacts.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

final class UserUpdateSupplyListReadMenuListener implements android.content.DialogInterface.OnClickListener {
	final UserUpdateSupplyListActivity activity;

	UserUpdateSupplyListReadMenuListener(UserUpdateSupplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			UserUpdateSupplyListActivity.markAllBeforeAsRead(activity, activity.position);
			break;
		case 1:
			activity.adapter.selectAll(activity.userId);
			break;
		case 2:
			UserUpdateSupplyListActivity.deleteSelectedItem(activity);
			break;
		case 3:
			activity.adapter.clearItems(activity.userId);
			break;
		case 4:
			UserUpdateSupplyListActivity.addToLocalContacts(activity, activity.position);
			break;
		}
	}
}
