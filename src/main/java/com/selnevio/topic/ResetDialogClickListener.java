/*
 * Hides the soft keyboard for both of the host's input fields, then dismisses its verifyDialog.
 */
package com.selnevio.topic;

import android.content.DialogInterface;

import com.selnevio.lib.utils.utils.AppHelper;

final class ResetDialogClickListener implements DialogInterface.OnClickListener {
	final GroupSearchAdapter host;

	ResetDialogClickListener(GroupSearchAdapter host) {
		this.host = host;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppHelper.hideKeyboard(host.nameInput2);
		AppHelper.hideKeyboard(host.answerInput);
		host.verifyDialog.dismiss();
	}
}
