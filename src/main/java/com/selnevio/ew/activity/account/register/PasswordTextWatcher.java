/*
 * Shows the password clear button whenever the password text is non-empty and hides it when the
 * text is empty. Unlike the phone and email watchers, it has no registered state to reset, so
 * onTextChanged is the only method that does anything.
 */
package com.selnevio.ew.activity.account.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PasswordTextWatcher implements TextWatcher {
	final RegisterActivity activity;
	
	PasswordTextWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable editable) {
	}

	public void beforeTextChanged(CharSequence charSequence,
			int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence charSequence, int start,
			int before, int count) {
		if (!charSequence.toString().equals("")) {
			this.activity.passwordClearButton.setVisibility(View.VISIBLE);
			return;
		}
		this.activity.passwordClearButton.setVisibility(View.GONE);
	}
}
