/*
 * Maps what codes to feedback on the phone validation screen. The progress dialog is dismissed
 * before the code is examined, so every message, known or not, closes it. 65537 starts the
 * countdown and shows a toast. Most other codes show a fixed or supplied text in errorLayout, and
 * code 1 also turns confirmView orange with new text. 65544 shows a toast, opens DesktopActivity
 * with no bundle and finishes.
 */
package com.selnevio.ew.activity.account.register;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.DesktopActivity;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.UiHelper;

final class ValidByPhoneHandler extends Handler {
	final ValidByPhoneActivity activity;

	ValidByPhoneHandler(ValidByPhoneActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		UiHelper.dismissDialog(this.activity.progressDialog);
		switch (message.what) {
		default:
			return;
		case 65537:
			activity.startCountDown();
			UiHelper.dismissDialog(this.activity.progressDialog);
			Toast.makeText(this.activity, "\u53d1\u9001\u6210\u529f\uff01", Toast.LENGTH_LONG).show();
			return;
		// 65538 appends message.obj to a fixed prefix; ResendCodeTask puts the server's error text
		// there.
		case 65538:
			UiHelper.showLayoutWithText(this.activity.errorLayout,
					this.activity.errorInfoView, "\u5931\u8d25!\u539f\u56e0\uff1a"
							+ message.obj);
			return;
		// 65539 and 65543 show the same text.
		case 65539:
			UiHelper.showLayoutWithText(this.activity.errorLayout,
					this.activity.errorInfoView,
					"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
			return;
		case 1:
			UiHelper.showLayoutWithText(this.activity.errorLayout,
					this.activity.errorInfoView,
					"\u7f51\u7edc\u73af\u5883\u4e0d\u597d\uff0c\u8bf7\u5c1d\u8bd5\u767b\u5f55");
			this.activity.confirmView.setText("\u8f6c\u5230\u767b\u5f55");
			this.activity.confirmView
					.setBackgroundResource(R.drawable.selector_btn_orange);
			return;
		case 65540:
			UiHelper.showLayoutWithText(this.activity.errorLayout,
					this.activity.errorInfoView, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
			return;
		case 65541:
			UiHelper.showLayoutWithText(this.activity.errorLayout,
					this.activity.errorInfoView, "\u8bf7\u8f93\u51654\u4f4d\u9a8c\u8bc1\u7801");
			return;
		// 65542 reads error from the activity rather than from the message, so the sender must set
		// activity.error first.
		case 65542:
			UiHelper.showLayoutWithText(this.activity.errorLayout,
					this.activity.errorInfoView, this.activity.error);
			return;
		case 65543:
			UiHelper.showLayoutWithText(this.activity.errorLayout,
					this.activity.errorInfoView,
					"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
			return;
		case 65544:
			Toast.makeText(this.activity,
					"\u5f53\u524d\u79fb\u52a8\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u91cd\u65b0\u6ce8\u518c\u6216\u767b\u9646",
					Toast.LENGTH_LONG).show();
			AppHelper.startActivityWithTransition(this.activity,
					DesktopActivity.class, null, -1, -1);
			// Finishing takes this screen off the back stack, so the user cannot return to it
			// after the restart.
			this.activity.finish();
		}
	}
}
