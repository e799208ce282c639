/*
 * Handles the register button. If the number or email for the current accountType was already
 * reported as registered, it passes that identifier as username to LoginActivity and finishes.
 * Otherwise it shows an indeterminate progress dialog and starts delayedTask on a new thread.
 */
package com.selnevio.ew.activity.account.register;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.AppHelper;

final class RegisterButtonClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterButtonClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View view) {
		if (((activity.accountType == AppConstants.OVERLAY_TYPE)&&(activity.phoneRegistered))||
				((activity.accountType == AppConstants.OVERLAY_FLAGS)&&(activity.emailRegistered))) {
			Bundle localBundle = new Bundle();
			// Only the two account types can pass the check above, so the other branch means
			// OVERLAY_FLAGS and sends phone2.
			localBundle.putString("username", (activity.accountType == AppConstants.OVERLAY_TYPE) ? activity.phone1
					: activity.phone2);
			AppHelper.startActivityWithTransition(this.activity,
					LoginActivity.class, localBundle, R.anim.pushin_fromright, R.anim.pushout_toleft);
			this.activity.finish();
			return;
		}
		
		// The dialog is kept on the activity so the background task can dismiss it.
		activity.progressDialog = ProgressDialog.show(activity, "\u8bf7\u7a0d\u7b49",
				"\u6b63\u5728\u6ce8\u518c\uff0c\u8bf7\u7a0d\u7b49", true);
		new Thread(activity.delayedTask).start();
	}
}
