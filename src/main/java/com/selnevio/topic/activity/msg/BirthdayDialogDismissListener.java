/*
 * Dismiss listener for the birthday screen's dialog. Its callback is empty, so closing the dialog
 * triggers no extra work.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

final class BirthdayDialogDismissListener implements DialogInterface.OnDismissListener {

	final BirthdayMsgListActivity activity;
	BirthdayDialogDismissListener(BirthdayMsgListActivity activity) {
		this.activity = activity;
	}

	public void onDismiss(DialogInterface dialog) {

	}
}
