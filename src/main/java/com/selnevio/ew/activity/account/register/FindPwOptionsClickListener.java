/*
 * Opens a dialog that lists the password recovery routes (phone, email, cancel) and hands the
 * tapped item index to FindPwDialogListener.
 */
package com.selnevio.ew.activity.account.register;

import android.app.AlertDialog;
import android.view.View;

final class FindPwOptionsClickListener implements View.OnClickListener {

	final LoginActivity activity;

	FindPwOptionsClickListener(LoginActivity loginActivity) {

		this.activity = loginActivity;

	}

	@Override
	public final void onClick(View v) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);

		builder.setTitle("请选择找回密码的方式");

		// The order matters: FindPwDialogListener maps index 0 and index 1 to the two routes.
		builder.setItems(new String[] { "通过手机找回", "通过邮箱找回", "取消" },

		new FindPwDialogListener(this.activity));

		builder.create().show();

	}
}
