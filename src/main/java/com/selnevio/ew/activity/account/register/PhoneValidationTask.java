/*
 * Checks the entered code by calling checkCode and then verifyCode, and stops if either fails.
 * Otherwise it hides the keyboard and calls goToMain when type equals 65537, or goToResetPw for
 * any other type.
 */
package com.selnevio.ew.activity.account.register;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.utils.utils.AppHelper;

final class PhoneValidationTask implements Runnable {
	final ValidByPhoneActivity activity;
	
	PhoneValidationTask(ValidByPhoneActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Because of short-circuiting, verifyCode runs only after checkCode passes.
		if ((!activity.checkCode()) || (!activity.verifyCode())) {
			return;
		}

		AppHelper.hideKeyboard(this.activity.codeEdit);

		if (this.activity.type == 65537) {
			this.activity.goToMain();
			AppConstants.firstLogin = true;
		} else {
			this.activity.goToResetPw();
		}
	}
}
