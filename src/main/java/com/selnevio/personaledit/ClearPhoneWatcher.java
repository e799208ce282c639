/*
 * Shows the editor's studentIdClear view while the watched text is non-empty, and hides it with
 * GONE, so it takes no layout space, once the text is emptied.
 */
package com.selnevio.personaledit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearPhoneWatcher implements TextWatcher {

	final PersonalEditor activity;
	
	ClearPhoneWatcher(PersonalEditor activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Runs on every edit, so visibility follows each keystroke; the before and after hooks do
		// nothing.
		if (!s.toString().equals("")) {
			activity.studentIdClear.setVisibility(View.VISIBLE);
		} else {
			activity.studentIdClear.setVisibility(View.GONE);
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
