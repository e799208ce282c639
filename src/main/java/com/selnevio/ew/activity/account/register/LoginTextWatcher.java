/*
 * Watches the account input of LoginActivity. An edit while pendingBind is set hides the error,
 * restores the green login button and clears the pending state through clearPendingBind.
 * Separately, the account clear button is shown for non-empty text and hidden for empty text.
 */
package com.selnevio.ew.activity.account.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.UiHelper;

final class LoginTextWatcher implements TextWatcher {

	final LoginActivity activity;

	LoginTextWatcher(LoginActivity activity) {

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

		// This reverts the orange register button that LoginHandler sets for message 18, on the
		// first edit only.
		if (this.activity.pendingBind) {

			UiHelper.hideLayout(this.activity.errorLayout);

			this.activity.confirmButton
					.setText(this.activity.loginLabel);

			this.activity.confirmButton
					.setBackgroundResource(R.drawable.selector_btn_green);

			LoginActivity.clearPendingBind(this.activity);

		}

		if (!s.toString().equals("")) {

			this.activity.idClear.setVisibility(View.VISIBLE);

		} else {

			this.activity.idClear.setVisibility(View.GONE);

		}

	}

}
