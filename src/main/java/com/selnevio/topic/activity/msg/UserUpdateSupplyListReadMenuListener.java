package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

final class UserUpdateSupplyListReadMenuListener implements android.content.DialogInterface.OnClickListener {
	final UserUpdateSupplyListActivity activity;

	UserUpdateSupplyListReadMenuListener(UserUpdateSupplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// These indexes follow the five-item menu for checked entries that have an unread entry
		// before them. Keep both in the same order.
		switch (which) {
		case 0:
			activity.markPreviousAsRead(activity.selectedPosition);
			break;
		case 1:
			activity.markAllAsRead(activity.uid);
			break;
		case 2:
			activity.deleteSelectedItem();
			break;
		case 3:
			activity.deleteAll(activity.uid);
			break;
		case 4:
			activity.saveToLocalContacts(activity.selectedPosition);
			break;
		}
	}
}
