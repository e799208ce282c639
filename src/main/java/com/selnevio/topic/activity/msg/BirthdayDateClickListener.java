/*
 * Click handler that opens the birthday screen's managed dialog with id 101 through
 * Activity.showDialog.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;

final class BirthdayDateClickListener implements View.OnClickListener{

	final BirthdayMsgListActivity activity;
	BirthdayDateClickListener(BirthdayMsgListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.showDialog(101);
	}
}
