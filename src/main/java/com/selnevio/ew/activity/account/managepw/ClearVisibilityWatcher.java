/*
 * Keeps the confirm field's clear icon in step with the watched text: it is shown while the text
 * is non-empty and hidden once the text is empty. Only onTextChanged acts.
 */
package com.selnevio.ew.activity.account.managepw;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearVisibilityWatcher implements TextWatcher
{
	final FindPwResetActivity activity;

	ClearVisibilityWatcher(FindPwResetActivity findpwresetactivity)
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
		// The whole current text is compared, so deleting the last character passes an empty
		// sequence and hides the icon.
		if (!charsequence.toString().equals(""))
	    {
			activity.clearConfirm.setVisibility(View.VISIBLE);
	    }
	    else
	    {
	    	activity.clearConfirm.setVisibility(View.GONE);
	    }
	 }
}
