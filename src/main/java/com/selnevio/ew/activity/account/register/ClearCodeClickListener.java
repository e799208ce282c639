/*
 * Empties the verification code field of ValidByPhoneActivity when tapped and hides the clear
 * button, because nothing is left to clear.
 */
package com.selnevio.ew.activity.account.register;

import android.view.View;

final class ClearCodeClickListener implements View.OnClickListener {

	final ValidByPhoneActivity activity;

	ClearCodeClickListener(ValidByPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.codeEdit.setText("");
		activity.clearButton.setVisibility(View.GONE);
	}
}
