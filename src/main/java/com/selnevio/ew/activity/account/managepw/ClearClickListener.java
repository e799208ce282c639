/*
 * Clears one of the two password fields on the reset screen when its clear icon is tapped. The
 * tapped view's id picks the field, and that field's icon is then hidden because the field is now
 * empty.
 */
package com.selnevio.ew.activity.account.managepw;

import android.view.View;

import com.selnevio.ew.activity.R;

final class ClearClickListener implements View.OnClickListener
{
	final FindPwResetActivity activity;

	ClearClickListener(FindPwResetActivity findpwresetactivity)
	{
		activity = findpwresetactivity;
	}

	@Override
	public final void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.findpw_reset_newpw_clear:
			    activity.newPasswordInput.setText("");
			    activity.clearNewPassword.setVisibility(View.GONE);
			    
			    break;
			case R.id.findpw_reset_newpwagain_clear:
			    activity.confirmInput.setText("");
			    activity.clearConfirm.setVisibility(View.GONE);
			    
			    break;
		}
	}
}
