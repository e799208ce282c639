package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

final class UserUpdateSupplyListItemMenuListener implements android.content.DialogInterface.OnClickListener {
	final UserUpdateSupplyListActivity activity;

	UserUpdateSupplyListItemMenuListener(UserUpdateSupplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// These indexes follow the three-item menu shown for checked entries with nothing unread
		// before them.
		switch (which) {
		case 0:
			activity.deleteSelectedItem();
			break;
		case 1:
			activity.deleteAll(activity.uid);
			break;
		case 2:
			activity.saveToLocalContacts(activity.selectedPosition);
			break;
		}
	}
}
