/*
 * Keeps each field's clear button tied to focus. When a field gains focus and holds text, its
 * button is shown; when it loses focus, its button is hidden. The phone, email and password inputs
 * are told apart by view id, and other ids are ignored.
 */
package com.selnevio.ew.activity.account.register;

import android.view.View;

import com.selnevio.ew.activity.R;

final class FormFocusChangeListener implements View.OnFocusChangeListener {
	final RegisterActivity activity;
	
	FormFocusChangeListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(final View view, boolean hasFocus) {
		if (hasFocus) {
			switch (view.getId()) {
			default:
				break;

			// An empty field keeps its button hidden when it gains focus; the button appears only
			// once there is text.
			case R.id.register_info_form_phone_text:
				if (!this.activity.phoneInput.getText().toString().equals("")) {
					this.activity.phoneClearButton
							.setVisibility(View.VISIBLE);
				}
				break;
			
			case R.id.register_info_form_email_text:
				if (!this.activity.emailInput
						.getText().toString().equals("")) {
					this.activity.emailClearButton
							.setVisibility(View.VISIBLE);
				}
				break;
			
			// The password case comes last, so leaving out its break just exits the switch.
			case R.id.register_info_form_pw_text:
				if (!this.activity.passwordInput.getText()
						.toString().equals("")) {
					this.activity.passwordClearButton
							.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// Losing focus hides the button whether or not the field has text.
			switch (view.getId()) {
			default:
				break;

			case R.id.register_info_form_phone_text:
				this.activity.phoneClearButton
						.setVisibility(View.GONE);
				break;
			
			case R.id.register_info_form_email_text:
				this.activity.emailClearButton
						.setVisibility(View.GONE);
				break;
			case R.id.register_info_form_pw_text:
				this.activity.passwordClearButton
						.setVisibility(View.GONE);
			}
				
		}
	}
}
