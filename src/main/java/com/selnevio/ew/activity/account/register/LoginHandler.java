/*
 * Turns message codes 11 to 19 into feedback on LoginActivity. Every message first dismisses the
 * progress dialog, then fills the error layout with fixed text or with the activity's
 * errorMessage. Codes 17 and 18 also change the input or the button.
 */
package com.selnevio.ew.activity.account.register;

import android.os.Handler;
import android.os.Message;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.UiHelper;

// 登陆后接收消息函数
final class LoginHandler extends Handler {

	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {

		this.activity = activity;

	}

	@Override
	public final void handleMessage(Message msg) {
		// This runs before the switch, so a code outside 11 to 19 still closes the dialog but
		// shows no error.
		UiHelper.dismissDialog(activity.progressDialog);
		switch (msg.what) {
		case 11:
			UiHelper.showLayoutWithText(activity.errorLayout, activity.errorText, "请输入用户名");
			break;
		case 12:
			UiHelper.showLayoutWithText(activity.errorLayout, activity.errorText, "请输入密码");
			break;
		case 13:
			UiHelper.showLayoutWithText(activity.errorLayout, activity.errorText, "请输入6位以上的密码");
			break;
		case 14:
			UiHelper.showLayoutWithText(activity.errorLayout, activity.errorText, "网络连接失败，请稍后再试");
			break;
		case 15:
			UiHelper.showLayoutWithText(activity.errorLayout, activity.errorText, activity.errorMessage);
			break;
		case 16:
			UiHelper.showLayoutWithText(activity.errorLayout, activity.errorText, "保存登录信息失败，请重新登录");
			break;
		case 17:
			UiHelper.showLayoutWithText(activity.errorLayout, activity.errorText, activity.errorMessage);
			// Besides the server message, this puts the stored username back into the account
			// field.
			activity.idInput.setText(activity.username);
			break;
		case 18:
			UiHelper.showLayoutWithText(activity.errorLayout, activity.errorText, "该账号未注册，请选择注册");
			// The button is relabelled and turned orange so that pressing it means register.
			// LoginTextWatcher restores the green login look once the account text changes.
			activity.confirmButton.setText(activity.registerLabel);
			activity.confirmButton.setBackgroundResource(R.drawable.selector_btn_orange);
			break;
		case 19:
			UiHelper.showLayoutWithText(activity.errorLayout, activity.errorText, "服务器返回错误，解析失败");
			break;
		}
	}
}
