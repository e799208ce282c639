/*
 * Acts on a choice in the password-recovery list dialog. Item 0 opens FindPwActivity with
 * findpw_type 16897 and item 1 with 16898. Any other index, such as the cancel entry at 2 that
 * FindPwOptionsClickListener adds, only closes the dialog.
 */
package com.selnevio.ew.activity.account.register;

import android.content.DialogInterface;
import android.os.Bundle;

import com.selnevio.ew.activity.account.managepw.FindPwActivity;
import com.selnevio.lib.utils.utils.AppHelper;

final class FindPwDialogListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;

	FindPwDialogListener(LoginActivity loginActivity) {

		this.activity = loginActivity;

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// Dismissed first, so the dialog closes for every choice, cancel included.
		dialog.dismiss();

		Bundle bundle = new Bundle();

		if (which == 0) {

			bundle.putInt("findpw_type", 16897);

			AppHelper.startActivityWithTransition(this.activity,
					FindPwActivity.class, bundle, -1, -1);

		}

		else {

			if (which == 1) {

				bundle.putInt("findpw_type", 16898);

				AppHelper.startActivityWithTransition(this.activity,
						FindPwActivity.class, bundle, -1, -1);

			}

		}

	}
}
