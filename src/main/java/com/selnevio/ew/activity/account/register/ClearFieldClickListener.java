/*
 * Handles the two clear buttons of LoginActivity: it reads the clicked view's id, empties either
 * the account input or the password input, and hides that same button. One instance can therefore
 * serve both buttons.
 */
package com.selnevio.ew.activity.account.register;

import android.view.View;

import com.selnevio.ew.activity.R;

final class ClearFieldClickListener implements View.OnClickListener {

	final LoginActivity activity;

	ClearFieldClickListener(LoginActivity loginActivity) {

		this.activity = loginActivity;

	}

	@Override
	public final void onClick(View v) {

		switch (v.getId()) {

		case R.id.login_id_clear:

			this.activity.idInput.setText("");

			this.activity.idClear.setVisibility(View.GONE);

			break;

		case R.id.login_pw_clear:

			this.activity.pwInput.setText("");

			this.activity.pwClear.setVisibility(View.GONE);

		}

	}
}
