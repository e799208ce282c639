/*
 * Handles the login button of LoginActivity. When pendingBind is set, it hands username, password
 * and userType to RegisterActivity and closes the login screen. Otherwise it shows a cancelable
 * progress dialog and runs loginRunnable on a new thread.
 */
package com.selnevio.ew.activity.account.register;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.AppHelper;

final class LoginButtonClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginButtonClickListener(LoginActivity loginActivity) {

		this.activity = loginActivity;

	}

	@Override
	public final void onClick(View v) {

		if (this.activity.pendingBind) {

			Bundle bundle = new Bundle();

			bundle.putString("username", this.activity.username);

			bundle.putString("pw", this.activity.password);

			bundle.putInt("type", this.activity.userType);

			AppHelper.startActivityWithTransition(this.activity,

			RegisterActivity.class, bundle, R.anim.pushin_fromright,
					R.anim.pushout_toleft);

			this.activity.finish();

		} else {

			// The dialog is created once and then reused on later taps instead of being rebuilt
			// each time.
			if (this.activity.progressDialog != null) {

				this.activity.progressDialog.show();

			} else {

				this.activity.progressDialog = ProgressDialog.show(
						this.activity, "请稍等",

						"正在登录，请稍等...");

			}

			this.activity.progressDialog.setCancelable(true);

			// 启动线程，进行登陆UI界面：输完账号密码后的“登陆”
			new Thread(this.activity.loginRunnable).start();

		}

	}
}
