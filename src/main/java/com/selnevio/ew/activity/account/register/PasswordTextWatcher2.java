/*
 * Keeps LoginActivity's password clear button in step with the password text, showing it when the
 * text is non-empty and hiding it when empty, on every change. Unlike LoginTextWatcher, it leaves
 * pendingBind and the confirm button alone.
 */
package com.selnevio.ew.activity.account.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PasswordTextWatcher2 implements TextWatcher {

	final LoginActivity activity;

	PasswordTextWatcher2(LoginActivity activity) {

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
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

		if (!s.toString().equals("")) {

			this.activity.pwClear.setVisibility(View.VISIBLE);

		} else {

			this.activity.pwClear.setVisibility(View.GONE);

		}

	}
}
