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

			case R.id.register_info_form_phone_text:
				if (!this.activity.phoneInput.getText().toString().equals("")) {
					this.activity.phoneClear
							.setVisibility(View.VISIBLE);
				}
				break;
			
			case R.id.register_info_form_email_text:
				if (!this.activity.dbHelper
						.getText().toString().equals("")) {
					this.activity.emailClear
							.setVisibility(View.VISIBLE);
				}
				break;
			
			case R.id.register_info_form_pw_text:
				if (!this.activity.passwordInput.getText()
						.toString().equals("")) {
					this.activity.passwordClear
							.setVisibility(View.VISIBLE);
				}
			}
		} else {
			switch (view.getId()) {
			default:
				break;

			case R.id.register_info_form_phone_text:
				this.activity.phoneClear
						.setVisibility(View.GONE);
				break;
			
			case R.id.register_info_form_email_text:
				this.activity.emailClear
						.setVisibility(View.GONE);
				break;
			case R.id.register_info_form_pw_text:
				this.activity.passwordClear
						.setVisibility(View.GONE);
			}
				
		}
	}
}
