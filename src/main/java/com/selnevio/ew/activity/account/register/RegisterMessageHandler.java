/*
 * Turns result codes posted from background work into feedback on the register form. Each handled
 * what value shows either a fixed text or lastError in errorLayout. Only code 23 also changes the
 * confirm button, to loginLabel on an orange background. Unknown codes do nothing.
 */
package com.selnevio.ew.activity.account.register;

import android.os.Handler;
import android.os.Message;

import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.UiHelper;

final class RegisterMessageHandler extends Handler {
	final RegisterActivity activity;

	RegisterMessageHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		// Code 23 builds its text around phone1 or phone2, chosen by accountType. For any other
		// type no text is shown, but the button still switches.
		case 23:
			if (this.activity.accountType == AppConstants.OVERLAY_TYPE) {
				// 您已用账号*注册，请转到登录
				UiHelper.showLayoutWithText(this.activity.errorLayout,
						this.activity.errorInfo, "\u60a8\u5df2\u7528\u8d26\u53f7"
						+ this.activity.phone1
						+ "\u6ce8\u518c\uff0c\u8bf7\u8f6c\u5230\u767b\u5f55");
			} else if (this.activity.accountType == AppConstants.OVERLAY_FLAGS) {
				// 您已用账号*注册，请转到登录
				UiHelper.showLayoutWithText(this.activity.errorLayout,
						this.activity.errorInfo, "\u60a8\u5df2\u7528\u8d26\u53f7"
						+ this.activity.phone2
						+ "\u6ce8\u518c\uff0c\u8bf7\u8f6c\u5230\u767b\u5f55");
			}
			this.activity.confirmButton
					.setText(this.activity.loginLabel);
			this.activity.confirmButton
					.setBackgroundResource(R.drawable.selector_btn_orange);
			break;

		// Code 21 shows lastError as it stands on the activity, so the sender must set that field
		// before posting the message.
		case 21:
			UiHelper
					.showLayoutWithText(this.activity.errorLayout,
							this.activity.errorInfo,
							this.activity.lastError);
			return;
		case 22:
			// Code 22 and codes 11 to 15 each show one fixed text and leave the confirm button
			// unchanged.
			UiHelper.showLayoutWithText(this.activity.errorLayout,
					this.activity.errorInfo,
					"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
			return;

		case 14:
			UiHelper.showLayoutWithText(this.activity.errorLayout,
					this.activity.errorInfo,
					"\u8bf7\u8f93\u51656\u4f4d\u4ee5\u4e0a\u7684\u5bc6\u7801");
			return;

		case 12:
			UiHelper.showLayoutWithText(this.activity.errorLayout,
					this.activity.errorInfo, "\u8bf7\u8f93\u5165\u90ae\u7bb1");
			return;

		case 13:
			UiHelper.showLayoutWithText(this.activity.errorLayout,
					this.activity.errorInfo,
					"\u90ae\u7bb1\u683c\u5f0f\u4e0d\u6b63\u786e");
			return;

		case 11:
			UiHelper.showLayoutWithText(this.activity.errorLayout,
					this.activity.errorInfo,
					"\u8bf7\u8f93\u516511\u4f4d\u624b\u673a\u53f7");
			return;

		// Case 15 is last in the switch, so it needs no break or return.
		case 15:
			UiHelper.showLayoutWithText(this.activity.errorLayout,
					this.activity.errorInfo,
					"\u6ce8\u518c\u524d\u8bf7\u5148\u9605\u8bfb\u7528\u6237\u534f\u8bae");
		}

	}
}
