/*
 * Background registration step: it reads the form with readInput, validates it and submits it. On
 * success it calls openValidation. On any failure it only dismisses the progress dialog.
 */
package com.selnevio.ew.activity.account.register;

import com.selnevio.lib.utils.utils.UiHelper;

final class RegisterSubmitTask implements Runnable {
	final RegisterActivity activity;
	
	RegisterSubmitTask(RegisterActivity activity) {
		this.activity = activity;
	}

	public void run() {
		RegisterActivity.readInput(this.activity);// 重置信息
		// Short-circuiting skips submitRegistration when validateInput fails.
		if (RegisterActivity.validateInput(this.activity)
				&& this.activity.submitRegistration()) {
			// On success the dialog is not dismissed here.
			RegisterActivity.openValidation(this.activity);
			return;
		}
		UiHelper.dismissDialog(activity.progressDialog);
	}
}
