/*
 * Turns the numeric codes posted to the reset activity's handler into screen updates. Every
 * message first dismisses the progress dialog. Code 272 then returns to account management, and
 * each other listed code shows its own error text.
 */
package com.selnevio.ew.activity.account.managepw;

import android.os.Handler;
import android.os.Message;

final class ResetPwHandler extends Handler
{
	final ResetPwActivity activity;

	ResetPwHandler(ResetPwActivity paramResetPwActivity)
	{
		this.activity = paramResetPwActivity;
	}

	public final void handleMessage(Message paramMessage)
	{
		// The dialog is dismissed before the switch, so even unknown codes close it.
		ResetPwActivity.dismissProgressDialog(activity);
		switch (paramMessage.what)
		{
			case 272:
				ResetPwActivity.backToAccountAdmin(activity);
				break;
			case 265:
				// The server's error text is read from activity.tempToken, which the submit task
				// fills just before posting 265.
				ResetPwActivity.showError(activity, "修改失败：" + activity.tempToken);
				break;
			case 257:
				ResetPwActivity.showError(activity, "请输入原密码");
				break;
			case 258:
				ResetPwActivity.showError(activity, "请输入新密码");
				break;
			case 259:
				ResetPwActivity.showError(activity, "请再次输入新密码");
				break;
			case 260:
				ResetPwActivity.showError(activity, "两次输入的新密码不相同");
				break;
			case 261:
				ResetPwActivity.showError(activity, "原密码必须为6位以上英文、数字或符号");
				break;
			case 262:
				ResetPwActivity.showError(activity, "新密码必须为6位以上英文、数字或符号");
				break;
			case 263:
				ResetPwActivity.showError(activity, "确认密码必须为6位以上英文、数字或符号");
				break;
			case 264:
				ResetPwActivity.showError(activity, "网络连接失败，请稍后再试");
				break;
			default:
				break;
		}
	}
}
