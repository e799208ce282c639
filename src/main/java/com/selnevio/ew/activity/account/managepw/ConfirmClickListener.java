/*
 * Dialog button handler that dismisses the dialog, then opens a mail provider for the submitted
 * account.
 */
package com.selnevio.ew.activity.account.managepw;

import android.content.DialogInterface;

final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener
{
	final FindPwActivity activity;

	ConfirmClickListener(FindPwActivity findpwactivity)
	{
		activity = findpwactivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		dialogInterface.dismiss();
		activity.openMailProvider(activity.account);
		// Finishing afterwards drops the find-password screen from the back stack.
		activity.finish();
	}
}
