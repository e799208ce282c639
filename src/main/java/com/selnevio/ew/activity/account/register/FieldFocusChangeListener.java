/*
 * Shows the clear button of LoginActivity's account or password field when that field gains focus
 * and already holds text. It hides that button whenever the field loses focus. Both switches key
 * on the view id, so one instance can be registered on both inputs, and an unknown id changes
 * nothing.
 */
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
				if (!this.activity.idInput.getText().toString()
						.equals("")) {
					this.activity.idClear
							.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.login_pw:
				if (!this.activity.pwInput.getText().toString()
						.equals("")) {
					this.activity.pwClear
							.setVisibility(View.VISIBLE);
				}
				break;
			}

			return;
		}

		switch (view.getId()) {
		case R.id.login_id:
			this.activity.idClear.setVisibility(View.GONE);
			break;
		case R.id.login_pw:
			this.activity.pwClear.setVisibility(View.GONE);
			break;
		}

	}
}
