package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

final class UserUpdateSupplyListFullMenuListener implements android.content.DialogInterface.OnClickListener {
	final UserUpdateSupplyListActivity activity;

	UserUpdateSupplyListFullMenuListener(UserUpdateSupplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// These indexes follow the six-item menu for unchecked entries: mark read, mark earlier,
		// mark all, delete, delete all, save.
		switch (which) {
		case 0:
			activity.markAsRead(activity.selectedPosition);
			break;
		case 1:
			activity.markPreviousAsRead(activity.selectedPosition);
			break;
		case 2:
			activity.markAllAsRead(activity.uid);
			break;
		case 3:
			activity.deleteSelectedItem();
			break;
		case 4:
			activity.deleteAll(activity.uid);
			break;
		case 5:
			activity.saveToLocalContacts(activity.selectedPosition);
			break;
		}
	}
}
