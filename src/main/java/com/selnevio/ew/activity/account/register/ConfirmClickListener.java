/*
 * Handles the confirm tap on ValidByPhoneActivity. It either forwards the stored username and
 * password to LoginActivity, or it runs the activity's confirmation task on a new thread.
 */
package com.selnevio.ew.activity.account.register;

import android.os.Bundle;
import android.view.View;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.AppHelper;

final class ConfirmClickListener implements View.OnClickListener {

	final ValidByPhoneActivity activity;

	ConfirmClickListener(ValidByPhoneActivity activity) {

		this.activity = activity;

	}

	@Override
	public final void onClick(View v) {
		// 65537: 注册类型
		if ((this.activity.type == 65537) && (this.activity.needRegister)) {
			Bundle bundle = new Bundle();
			bundle.putString("username", this.activity.username);
			bundle.putString("pw", this.activity.password);
			AppHelper.startActivityWithTransition(this.activity,
					LoginActivity.class, bundle, R.anim.pushin_fromright,
					R.anim.pushout_toleft);
			// Finishing removes the verification screen, so back from the login screen does not
			// return to it.
			this.activity.finish();
		} else {
			// Every other case, including registration before needRegister has been set, runs
			// confirmRunnable on a new background thread rather than on the UI thread.
			new Thread(this.activity.confirmRunnable).start();
		}
	}
}
