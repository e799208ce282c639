/*
 * Turns status codes from the find-password validation and request into feedback on
 * FindPwActivity. Any loading dialog is dismissed first, so every outcome, error or success, ends
 * the wait state. Codes 1 to 5 write a message into the activity's error layout. Code 6 hides that
 * layout and hands off to the phone or email success step, chosen by findPwType.
 */
package com.selnevio.ew.activity.account.managepw;

import android.os.Handler;
import android.os.Message;

import com.selnevio.lib.utils.utils.UiHelper;

final class FindPwHandler extends Handler
{
	final FindPwActivity activity;

	FindPwHandler(FindPwActivity findpwactivity)
	{
		activity = findpwactivity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		if (activity.state != null)
			activity.state.dismiss();
		// Show error layout
		switch(message.what)
		{
			// empty account
			case 1:
				// 16897 is the phone flow and 16898 the email flow, the same split PwRequestTask
				// uses to build its request. Any other type shows no message.
				if (activity.findPwType == 16897)
					UiHelper.showLayoutWithText(activity.errorLayout, activity.errorText, "请输入手机号");
				else if (activity.findPwType == 16898)
					UiHelper.showLayoutWithText(activity.errorLayout, activity.errorText, "请输入邮箱");
				
				break;
			// phone number length wrong
			case 2:
				UiHelper.showLayoutWithText(activity.errorLayout, activity.errorText, "请输入11位手机号");
				
				break;
			// e-mail format wrong
			case 3:
				UiHelper.showLayoutWithText(activity.errorLayout, activity.errorText, "邮箱格式不正确");
				
				break;
			// error returned by the server
			case 4:
				if (activity.state != null)
					activity.state.dismiss();
				
				// activity.email holds the server's error string here; PwRequestTask stores it
				// there before sending code 4.
				UiHelper.showLayoutWithText(activity.errorLayout, activity.errorText, activity.email);
				
				break;
			// request failed
			case 5:
				UiHelper.showLayoutWithText(activity.errorLayout, activity.errorText, "网络连接失败，请稍后再试");
				
				break;
			// request succeeded
			case 6:
				UiHelper.hideLayout(activity.errorLayout);
				if (activity.findPwType == 16897)
					FindPwActivity.onPhoneRequestSuccess(activity);
				else if (activity.findPwType == 16898)
					FindPwActivity.onEmailRequestSuccess(activity);
				
				break;
			default:
				break;
		}
	}
}
