/*
 * Reacts only to message what 1. It shows a fixed text in errorLayout and changes loginButton's
 * text and background to orange. Other codes are ignored.
 */
package com.selnevio.ew.activity.account.register;

import android.os.Handler;
import android.os.Message;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.UiHelper;

final class RegisterByEmailValidHandler extends Handler {
	final RegisterByEmailValidActivity activity;
	
	RegisterByEmailValidHandler(RegisterByEmailValidActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			return;
		// Case 1 has no body and drops out of the switch to the code below, while default returns
		// first.
		case 1:
		}
		UiHelper
				.showLayoutWithText(this.activity.errorLayout,
						this.activity.errorInfo,
						"\u8bf7\u5148\u767b\u5f55\u90ae\u7bb1\u6fc0\u6d3b\uff0c\u7136\u540e\u767b\u5f55\u3002");
		this.activity.loginButton.setText("\u8f6c\u5230\u767b\u5f55");
		this.activity.loginButton
				.setBackgroundResource(R.drawable.selector_btn_orange);
	}
}
