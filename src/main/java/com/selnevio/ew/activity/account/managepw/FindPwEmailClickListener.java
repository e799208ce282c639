/*
 * Click handler that passes any click straight to FindPwValidByEmailActivity.goToLogin with its
 * owning activity, whichever view was clicked.
 */
package com.selnevio.ew.activity.account.managepw;

import android.view.View;

final class FindPwEmailClickListener implements View.OnClickListener
{
	final FindPwValidByEmailActivity activity;

	FindPwEmailClickListener(FindPwValidByEmailActivity paramFindPwValidByEmailActivity)
	{
		this.activity = paramFindPwValidByEmailActivity;
	}

	public final void onClick(View paramView)
	{
		FindPwValidByEmailActivity.goToLogin(this.activity);
	}
}
