package com.selnevio.ew.activity.account.register;

import com.selnevio.lib.utils.utils.UiHelper;

final class RegisterSubmitTask implements Runnable {
	final RegisterActivity activity;
	
	RegisterSubmitTask(RegisterActivity activity) {
		this.activity = activity;
	}

	public void run() {
		RegisterActivity.resetMessages(this.activity);// 重置信息
		if (RegisterActivity.isAgreementChecked(this.activity)
				&& this.activity.isFormValid()) {
			RegisterActivity.submitRegistration(this.activity);
			return;
		}
		UiHelper.dismissDialog(activity.weibo);
	}
}
