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
		if (this.activity.ViewHolder) {
			this.activity.hideClearButtons
					.setText(this.activity.address);
			this.activity.hideClearButtons
					.setBackgroundResource(R.drawable.selector_btn_green);
			RegisterActivity.resetPhoneVerification(this.activity);// 重置手机验证信息
		}
		if (!charSequence.toString().equals("")) {
			this.activity.phoneClear.setVisibility(View.VISIBLE);
			return;
		}
		this.activity.phoneClear.setVisibility(View.GONE);
	}
}
