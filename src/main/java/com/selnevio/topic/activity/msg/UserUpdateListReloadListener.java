/*
 * Dialog button listener that marks every item read through markAllAsRead; it does not check which
 * button was pressed.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

final class UserUpdateListReloadListener implements DialogInterface.OnClickListener {
	final UserUpdateListActivity activity;

	UserUpdateListReloadListener(UserUpdateListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		UserUpdateListActivity.markAllAsRead(activity);
	}
}
