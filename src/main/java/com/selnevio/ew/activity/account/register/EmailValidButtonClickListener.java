/*
 * Handles the login button on the email validation screen. Once verified is set, it passes email
 * and password to LoginActivity as username and pw and finishes. Otherwise it shows a progress
 * dialog, stores it on the activity so the background task can dismiss it, and runs checkTask on a
 * new thread.
 */
package com.selnevio.ew.activity.account.register;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.AppHelper;

final class EmailValidButtonClickListener implements View.OnClickListener {
	final RegisterByEmailValidActivity activity;

	EmailValidButtonClickListener(RegisterByEmailValidActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View view) {
		if (this.activity.verified) {
			Bundle bundle = new Bundle();
			bundle.putString("username", this.activity.email);
			bundle.putString("pw", this.activity.password);
			AppHelper.startActivityWithTransition(this.activity,
					LoginActivity.class, bundle, R.anim.pushin_fromright,
					R.anim.pushout_toleft);
			// Finishing here stops back navigation from returning to this screen after the switch
			// to login.
			activity.finish();
			return;
		}
		activity.progressDialog = ProgressDialog.show(activity, "\u8bf7\u7a0d\u540e",
				"\u6b63\u5728\u767b\u9646\uff0c\u8bf7\u7a0d\u540e");
		new Thread(activity.checkTask).start();
	}
}
