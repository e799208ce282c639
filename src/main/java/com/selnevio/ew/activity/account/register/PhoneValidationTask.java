package com.selnevio.ew.activity.account.register;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.utils.utils.AppHelper;

final class PhoneValidationTask implements Runnable {
	final ValidByPhoneActivity activity;
	
	PhoneValidationTask(ValidByPhoneActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if ((!activity.isPhoneValid()) || (!activity.isCodeValid())) {
			return;
		}

		AppHelper.hideKeyboard(this.activity.codeInput);

		if (this.activity.pendingAction == 65537) {
			this.activity.onPhoneRegisterSuccess();
			AppConstants.firstLogin = true;
		} else {
			this.activity.onPhoneLoginSuccess();
		}
	}
}
