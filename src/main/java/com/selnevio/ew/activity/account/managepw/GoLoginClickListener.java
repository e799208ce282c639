/*
 * Dialog button handler that closes the dialog and opens the login screen, passing -1 for both
 * animation arguments. It then finishes FindPwActivity so that screen leaves the back stack.
 */
package com.selnevio.ew.activity.account.managepw;

import android.content.DialogInterface;

import com.selnevio.ew.activity.account.register.LoginActivity;
import com.selnevio.lib.utils.utils.AppHelper;

final class GoLoginClickListener implements android.content.DialogInterface.OnClickListener
{
	final FindPwActivity activity;

	GoLoginClickListener(FindPwActivity findpwactivity)
	{
		activity = findpwactivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		dialogInterface.dismiss();
		AppHelper.startActivityWithTransition(activity, LoginActivity.class, null, -1, -1);
		activity.finish();
	}
}
