/*
 * Toggles the new-password clear icon on each edit: it is visible while the field has any text and
 * gone once the field is empty.
 */
package com.selnevio.ew.activity.account.managepw;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class NewPwTextWatcher implements TextWatcher
{
	final ResetPwActivity activity;

	NewPwTextWatcher(ResetPwActivity resetPwActivity)
	{
		this.activity = resetPwActivity;
	}

	public final void afterTextChanged(Editable s)
	{
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// A single space counts as text, so the icon still shows.
		if (!s.toString().equals(""))
			this.activity.newPwClear.setVisibility(View.VISIBLE);
		else
			this.activity.newPwClear.setVisibility(View.GONE);
	}
}
