package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

final class UserUpdateListItemMenuWithReadListener implements android.content.DialogInterface.OnClickListener {
	final UserUpdateListActivity activity;

	UserUpdateListItemMenuWithReadListener(UserUpdateListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// These indexes follow the three-item menu: mark earlier as read, delete, save. Keep both
		// in the same order.
		switch (which) {
		case 0:
			activity.markPreviousAsRead(activity.selectedPosition);
			break;
		case 1:
			activity.deleteSelectedItem();
			break;
		case 2:
			activity.saveToLocalContacts(activity.selectedPosition);
			break;
		}
	}
}
