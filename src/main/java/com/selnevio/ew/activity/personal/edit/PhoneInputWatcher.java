/*
 * Shows the new-phone clear button only while the phone field on BindPhoneActivity holds text,
 * re-checking that field on every change; the before and after callbacks are left empty.
 */
package com.selnevio.ew.activity.personal.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PhoneInputWatcher implements TextWatcher {
	final BindPhoneActivity activity;

	PhoneInputWatcher(BindPhoneActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s,
			int start, int before, int count) {
		// Reads the field itself rather than s, so the check always uses the field's full current
		// text.
		String str = activity.phoneInput.getText().toString();
		if ((str == null) || (str.equals("")))
			activity.newPhoneClearButton.setVisibility(View.GONE);
		else
			activity.newPhoneClearButton.setVisibility(View.VISIBLE);
	}
}
