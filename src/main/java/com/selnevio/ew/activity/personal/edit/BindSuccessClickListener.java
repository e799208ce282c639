package com.selnevio.ew.activity.personal.edit;

import android.view.View;

import com.selnevio.ew.activity.contacts.list.MyDialogActivity;

final class BindSuccessClickListener implements View.OnClickListener {
	final BindPhoneSuccessActivity activity;

	BindSuccessClickListener(BindPhoneSuccessActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.dbHelper.setState(-1);
		activity.dbHelper.resetData();
		activity.dbHelper.putSetting("first_open", "0");
		MyDialogActivity.e = false;
		activity.onBindSuccess();
		Thread thread = new Thread(activity.syncTask);
		thread.start();
	}
}
