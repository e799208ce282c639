/*
 * Shows the new-password clear icon while the watched text is non-empty and hides it when the text
 * is empty. beforeTextChanged and afterTextChanged are left empty.
 */
package com.selnevio.ew.activity.account.managepw;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ConfirmVisibilityWatcher implements TextWatcher
{
	final FindPwResetActivity activity;

	ConfirmVisibilityWatcher(FindPwResetActivity findpwresetactivity)
	{
		activity = findpwresetactivity;
	}

	@Override
	public final void afterTextChanged(Editable editable)
	{
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
		// After a delete that leaves an empty string, this watcher hides the icon so it is not
		// left over an empty field.
		if (!charsequence.toString().equals(""))
	    {
			activity.clearNewPassword.setVisibility(View.VISIBLE);
	    }
	    else
	    {
	    	activity.clearNewPassword.setVisibility(View.GONE);
	    }
	}
}
