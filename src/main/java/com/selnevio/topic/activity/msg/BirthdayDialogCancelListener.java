/*
 * Button listener for the birthday screen's dialog. Its callback is empty, so a click adds no
 * action of its own.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

final class BirthdayDialogCancelListener implements
			DialogInterface.OnClickListener {

	final BirthdayMsgListActivity activity;
	BirthdayDialogCancelListener(BirthdayMsgListActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {

	}

}
