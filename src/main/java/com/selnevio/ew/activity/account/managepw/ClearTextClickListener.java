/*
 * Empties the find-password account field on any click, whatever view the listener is attached to.
 */
package com.selnevio.ew.activity.account.managepw;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener
{
	final FindPwActivity activity;

	ClearTextClickListener(FindPwActivity findpwactivity)
	{
		activity = findpwactivity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.accountInput.setText("");
	}
}
