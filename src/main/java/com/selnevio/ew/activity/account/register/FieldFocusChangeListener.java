package com.selnevio.ew.activity.account.register;

import android.view.View;

import com.selnevio.ew.activity.R;

final class FieldFocusChangeListener implements
		View.OnFocusChangeListener {

	final LoginActivity activity;

	FieldFocusChangeListener(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public final void onFocusChange(View view, boolean focused) {
		if (focused) {
			switch (view.getId()) {
			case R.id.login_id:
				if (!this.activity.accountInput.getText().toString()
						.equals("")) {
					this.activity.accountClearButton
							.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.login_pw:
				if (!this.activity.passwordInput.getText().toString()
						.equals("")) {
					this.activity.passwordClearButton
							.setVisibility(View.VISIBLE);
				}
				break;
			}

			return;
		}

		switch (view.getId()) {
		case R.id.login_id:
			this.activity.accountClearButton.setVisibility(View.GONE);
			break;
		case R.id.login_pw:
			this.activity.passwordClearButton.setVisibility(View.GONE);
			break;
		}

	}
}
