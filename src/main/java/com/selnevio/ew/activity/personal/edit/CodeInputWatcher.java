/*
 * Shows the verification-code clear button only while the code field on BindPhoneActivity holds
 * text, re-checking that field on every change; the before and after callbacks do nothing.
 */
package com.selnevio.ew.activity.personal.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class CodeInputWatcher implements TextWatcher {
	final BindPhoneActivity activity;

	CodeInputWatcher(BindPhoneActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s,
			int start, int before, int count) {
		// The field is read directly rather than through s, and any text at all, even a single
		// space, makes the button visible.
		String str = activity.testCodeInput.getText().toString();
		if ((str == null) || (str.equals("")))
			activity.testCodeClearButton.setVisibility(View.GONE);
		else
			activity.testCodeClearButton.setVisibility(View.VISIBLE);
	}
}
