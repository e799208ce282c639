/*
 * Handles the two-entry menu (delete, save to local contacts) shown for updated items with no
 * pending earlier rows; the case order must match that labels array.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

final class UserUpdateListItemMenuListener implements android.content.DialogInterface.OnClickListener {
	final UserUpdateListActivity activity;

	UserUpdateListItemMenuListener(UserUpdateListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			UserUpdateListActivity.deleteSelectedItem(activity);
			break;
		case 1:
			UserUpdateListActivity.addToLocalContacts(activity, activity.selectedPosition);
			break;
		}
	}
}
