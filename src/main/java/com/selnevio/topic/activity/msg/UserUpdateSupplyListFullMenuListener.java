/*
 * Handles the six-entry menu shown for unchecked supply items. The entries are read, read earlier,
 * read all, delete, delete all and save to local contacts, in that index order. They act on
 * activity.position or on all items of activity.userId.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

final class UserUpdateSupplyListFullMenuListener implements android.content.DialogInterface.OnClickListener {
	final UserUpdateSupplyListActivity activity;

	UserUpdateSupplyListFullMenuListener(UserUpdateSupplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			UserUpdateSupplyListActivity.markAsRead(activity, activity.position);
			break;
		case 1:
			UserUpdateSupplyListActivity.markAllBeforeAsRead(activity, activity.position);
			break;
		case 2:
			activity.adapter.selectAll(activity.userId);
			break;
		case 3:
			UserUpdateSupplyListActivity.deleteSelectedItem(activity);
			break;
		case 4:
			activity.adapter.clearItems(activity.userId);
			break;
		case 5:
			UserUpdateSupplyListActivity.addToLocalContacts(activity, activity.position);
			break;
		}
	}
}
