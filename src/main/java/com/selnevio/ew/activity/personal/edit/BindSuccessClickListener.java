/*
 * On the confirm click after binding a phone, clears the stored login id and the first-open flag,
 * resets the avatar flag, goes to login, then runs the activity's refresh task on a new thread.
 */
package com.selnevio.ew.activity.personal.edit;

import android.view.View;

import com.selnevio.ew.activity.contacts.list.MyDialogActivity;

final class BindSuccessClickListener implements View.OnClickListener {
	final BindPhoneSuccessActivity activity;

	BindSuccessClickListener(BindPhoneSuccessActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.database.setLoginId(-1);
		activity.database.setConfigValue("first_open", "0");
		MyDialogActivity.avatarChanged = false;
		BindPhoneSuccessActivity.goToLogin(activity);
		Thread thread = new Thread(activity.refreshTask);
		thread.start();
	}
}
