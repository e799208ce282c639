/*
 * Shows a password field's clear icon when the field gains focus with text in it, and hides the
 * icon when focus leaves. The field is picked by view id; other ids are ignored.
 */
package com.selnevio.ew.activity.account.managepw;

import android.view.View;

import com.selnevio.ew.activity.R;

final class PwFocusListener implements View.OnFocusChangeListener
{
	final FindPwResetActivity activity;

	PwFocusListener(FindPwResetActivity findpwresetactivity)
	{
		activity = findpwresetactivity;
	}

	@Override
	public final void onFocusChange(View view, boolean flag)
	{
		// On gaining focus, an empty field's icon is left as it is.
		if(flag)
		{
			switch(view.getId())
			{
				case R.id.findpw_reset_newpw:
				    if(!activity.newPasswordInput.getText().toString().equals(""))
				    {
				    	activity.clearNewPassword.setVisibility(View.VISIBLE);
			        }
				     
				    break;
			    case R.id.findpw_reset_newpwagain:
				    if(!activity.confirmInput.getText().toString().equals(""))
				    {
					    activity.clearConfirm.setVisibility(View.VISIBLE);
				    }
				   
				    break;
			}
		    return;
	    }
		else
		{
			// Losing focus hides the icon whatever text the field holds.
			switch(view.getId())
			{
			    case R.id.findpw_reset_newpw:
				    activity.clearNewPassword.setVisibility(View.GONE);
			    
				    break;
			    case R.id.findpw_reset_newpwagain:
				    activity.clearConfirm.setVisibility(View.GONE);
			    
				    break;
			 }
		}
	}
}
