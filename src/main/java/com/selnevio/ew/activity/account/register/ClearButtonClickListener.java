/*
 * Clears the phone, email or password input of the register form, picked by the clicked view's id,
 * and then hides that field's clear button.
 */
package com.selnevio.ew.activity.account.register;

import android.view.View;

import com.selnevio.ew.activity.R;

final class ClearButtonClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	ClearButtonClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		// Ids other than the three clear buttons fall into default and return, so any other view
		// sharing this listener sees no effect.
		switch (view.getId()) {
		default:
			return;

		case R.id.register_info_form_phone_clear:
			// Setting empty text also fires any TextWatcher on the field before the button is
			// hidden.
			this.activity.phoneInput.setText("");
			this.activity.phoneClearButton.setVisibility(View.GONE);
			return;
		case R.id.register_info_form_email_clear:
			this.activity.emailInput.setText("");
			this.activity.emailClearButton.setVisibility(View.GONE);
			return;
		case R.id.register_info_form_pw_clear:
			this.activity.passwordInput.setText("");
			this.activity.passwordClearButton.setVisibility(View.GONE);
			return;

		}
	}
}
