/*
 * Shows the clear button only while the old-password field holds text, and checks this again on
 * every text change; the before and after callbacks do nothing.
 */
package com.selnevio.ew.activity.personal.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PassTestTextWatcher implements TextWatcher {
	final PassTestActivity activity;

	PassTestTextWatcher(PassTestActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
		// A null Editable and an empty string both count as empty, so the button is hidden in
		// either case.
		if (activity.oldPasswordInput.getText() == null
				|| activity.oldPasswordInput.getText().toString().equals(""))
			activity.clearButton.setVisibility(View.GONE);
		else
			activity.clearButton.setVisibility(View.VISIBLE);
	}
}
