/*
 * Toggles the find-password clear button with the watched text: visible while there is text, gone
 * when the text is empty. Only onTextChanged does any work; the other two callbacks are empty.
 */
package com.selnevio.ew.activity.account.managepw;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class InputWatcher implements TextWatcher
{
	final FindPwActivity activity;

	InputWatcher(FindPwActivity findpwactivity)
	{
		activity = findpwactivity;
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
		if (!charsequence.toString().equals(""))
	    {
	       activity.clearButton.setVisibility(View.VISIBLE);
	    }
	    else
	    {
	    	activity.clearButton.setVisibility(View.GONE);
	    }
			    
   }
}
