/*
 * Shows ValidByPhoneActivity's clear button while the verification code field has text and hides
 * it when the field becomes empty. It works as the counterpart of ClearCodeClickListener, which
 * empties the field and hides the same button.
 */
package com.selnevio.ew.activity.account.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PhoneCodeTextWatcher implements TextWatcher {

	final ValidByPhoneActivity activity;

	PhoneCodeTextWatcher(ValidByPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
					    int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!s.toString().equals("")) {
			this.activity.clearButton.setVisibility(View.VISIBLE);
		} else {
			this.activity.clearButton.setVisibility(View.GONE);
		}
	}
}
