/*
 * One focus listener serves the three password inputs of the reset screen and tells them apart by
 * view id. When a field gains focus, its clear icon is shown only if the field already holds text.
 * When a field loses focus, its icon is always hidden.
 */
package com.selnevio.ew.activity.account.managepw;

import android.view.View;

import com.selnevio.ew.activity.R;

final class PwFocusChangeListener implements View.OnFocusChangeListener
{
	final ResetPwActivity activity;

	PwFocusChangeListener(ResetPwActivity paramResetPwActivity)
	{
		this.activity = paramResetPwActivity;
	}

	public final void onFocusChange(View paramView, boolean paramBoolean)
	{
		// paramBoolean is true when the view has just gained focus.
		if (paramBoolean)
		{
			switch (paramView.getId())
			{
			case R.id.resetpw_oldpw:
				// An empty field keeps its icon hidden on focus; the text watcher shows it once
				// typing starts.
				if (!this.activity.oldPwInput.getText().toString().equals(""))
					this.activity.oldPwClear.setVisibility(View.VISIBLE);
				break;
			case R.id.resetpw_newpw:
				if (!this.activity.newPwInput.getText().toString().equals(""))
					this.activity.newPwClear.setVisibility(View.VISIBLE);
				break;
			case R.id.resetpw_newpwagain:
				if (!this.activity.newPwAgainInput.getText().toString().equals(""))
					this.activity.newPwAgainClear.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
		else
		{
			switch (paramView.getId())
			{
			case R.id.resetpw_oldpw:
				this.activity.oldPwClear.setVisibility(View.GONE);
				break;
			case R.id.resetpw_newpw:
				this.activity.newPwClear.setVisibility(View.GONE);
				break;
			case R.id.resetpw_newpwagain:
				this.activity.newPwAgainClear.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}
}
