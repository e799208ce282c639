/*
 * Shared click handler for the three clear icons on the reset-password screen: the clicked view's
 * id picks which input to empty, and that input's clear icon is then hidden again.
 */
package com.selnevio.ew.activity.account.managepw;

import android.view.View;

import com.selnevio.ew.activity.R;

final class ClearButtonClickListener implements View.OnClickListener
{
	final ResetPwActivity activity;

	ClearButtonClickListener(ResetPwActivity paramResetPwActivity)
	{
		this.activity = paramResetPwActivity;
	}

	public final void onClick(View paramView)
	{
		// Ids other than the three clear icons fall through to the default branch and change
		// nothing.
		switch (paramView.getId())
		{
		case R.id.resetpw_oldpw_clear:
			this.activity.oldPwInput.setText("");
			this.activity.oldPwClear.setVisibility(View.GONE);
			break;
		case R.id.resetpw_newpw_clear:
			this.activity.newPwInput.setText("");
			this.activity.newPwClear.setVisibility(View.GONE);
			break;
		case R.id.resetpw_newpwagain_clear:
			this.activity.newPwAgainInput.setText("");
			this.activity.newPwAgainClear.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
