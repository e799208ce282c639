/*
 * Watches the email field. Any edit made while emailRegistered is set restores the confirm
 * button's label and green background and clears that state through resetEmailRegistered. After
 * that, the clear button is shown only while the field holds text.
 */
package com.selnevio.ew.activity.account.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.selnevio.ew.activity.R;

final class EmailTextWatcher implements TextWatcher {
	final RegisterActivity activity;
	
	EmailTextWatcher(RegisterActivity activity) {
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
		if (activity.emailRegistered) {
			this.activity.confirmButton
				.setText(this.activity.confirmLabel);
		this.activity.confirmButton
				.setBackgroundResource(R.drawable.selector_btn_green);
		RegisterActivity.resetEmailRegistered(this.activity);
		}
		// Clearing the field from the clear button also ends up here with empty text, which hides
		// the button.
		if (!charSequence.toString().equals("")) {
			this.activity.emailClearButton.setVisibility(View.VISIBLE);
			return;
		}
		this.activity.emailClearButton.setVisibility(View.GONE);
	}
}
