/*
 * Shows the editor's schoolClear view while the watched text is non-empty, and hides it with GONE,
 * so it takes no layout space, once the text is emptied.
 */
package com.selnevio.personaledit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher implements TextWatcher {

	final PersonalEditor activity;
	
	ClearButtonWatcher(PersonalEditor activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Runs on every edit, so the view tracks each keystroke; the before and after hooks do
		// nothing.
		if (!s.toString().equals("")) {
			activity.schoolClear.setVisibility(View.VISIBLE);
		} else {
			activity.schoolClear.setVisibility(View.GONE);
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
