package com.selnevio.ew.activity.account.managepw;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class NewPwTextWatcher implements TextWatcher
{
	final ResetPwActivity activity;

	NewPwTextWatcher(ResetPwActivity paramResetPwActivity)
	{
		this.activity = paramResetPwActivity;
	}

	public final void afterTextChanged(Editable paramEditable)
	{
	}

	public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	{
	}

	public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	{
		if (!paramCharSequence.toString().equals(""))
			this.activity.newPwClear.setVisibility(View.VISIBLE);
		else
			this.activity.newPwClear.setVisibility(View.GONE);
	}
}
