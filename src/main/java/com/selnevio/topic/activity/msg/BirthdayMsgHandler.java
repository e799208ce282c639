/*
 * Main-thread handler for the birthday screen. On message 1, the code BirthdayMsgLoadTask sends,
 * it closes the progress dialog and rebuilds the screen from refreshed data. Every other code is
 * ignored.
 */
package com.selnevio.topic.activity.msg;

import android.os.Handler;
import android.os.Message;

import com.selnevio.lib.utils.utils.UiHelper;

final class BirthdayMsgHandler extends Handler{

	final BirthdayMsgListActivity activity;
	BirthdayMsgHandler(BirthdayMsgListActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			UiHelper.dismissDialog(activity.progressDialog);
			activity.setupSetBirthdayEntry();
			activity.loadBirthdays();
			activity.markUpdated();
			activity.showBirthdayList();
			break;
		}

	}
}
