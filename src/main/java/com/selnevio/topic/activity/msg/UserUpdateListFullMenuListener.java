/*
 * Handles the four-entry menu that UserUpdateListItemLongClickListener shows for items not yet
 * updated. Each index maps to one action on activity.selectedPosition, so the case order must
 * match that labels array.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

final class UserUpdateListFullMenuListener implements android.content.DialogInterface.OnClickListener {
	final UserUpdateListActivity activity;

	UserUpdateListFullMenuListener(UserUpdateListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			UserUpdateListActivity.markItemRead(activity, activity.selectedPosition);
			break;
		case 1:
			activity.updateAdapter.selectUpTo(activity.selectedPosition);
			break;
		case 2:
			UserUpdateListActivity.deleteSelectedItem(activity);
			break;
		case 3:
			UserUpdateListActivity.addToLocalContacts(activity, activity.selectedPosition);
			break;
		}
	}
}
