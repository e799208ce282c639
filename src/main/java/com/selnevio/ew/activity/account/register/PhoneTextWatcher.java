/*
 * Watches the phone field. An edit made while phoneRegistered is set puts back the confirm label
 * and green background and resets the phone state through resetPhoneRegistered. The clear button
 * then follows whether the text is empty.
 */
package com.selnevio.ew.activity.account.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.selnevio.ew.activity.R;

final class PhoneTextWatcher implements TextWatcher {
	final RegisterActivity activity;
	
	PhoneTextWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable editable) {
	}

	public void beforeTextChanged(CharSequence charSequence,
			int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence charSequence, int start,
			int before, int count) {
		// This check runs on every change, including deletions and the clearing done by the clear
		// button, before the visibility update below.
		if (this.activity.phoneRegistered) {
			this.activity.confirmButton
					.setText(this.activity.confirmLabel);
			this.activity.confirmButton
					.setBackgroundResource(R.drawable.selector_btn_green);
			RegisterActivity.resetPhoneRegistered(this.activity);// 重置手机验证信息
		}
		if (!charSequence.toString().equals("")) {
			this.activity.phoneClearButton.setVisibility(View.VISIBLE);
			return;
		}
		this.activity.phoneClearButton.setVisibility(View.GONE);
	}
}
