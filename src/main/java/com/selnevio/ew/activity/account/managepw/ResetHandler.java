/*
 * Turns status codes from the password reset flow into messages in FindPwResetActivity's error
 * layout. The progress dialog is dismissed first for every code, so validation errors and network
 * results both end the wait. 4097 to 4101 are validation failures, 4102 is a server error, 4103 a
 * failed request and 4104 success.
 */
package com.selnevio.ew.activity.account.managepw;

import android.os.Handler;
import android.os.Message;

import com.selnevio.lib.utils.utils.UiHelper;

final class ResetHandler extends Handler
{
	final FindPwResetActivity activity;

	ResetHandler(FindPwResetActivity findpwresetactivity)
	{
		activity = findpwresetactivity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		UiHelper.dismissDialog(activity.progressDialog);
		
		switch(message.what)
		{
			// new password empty
			case 4097:
			    UiHelper.showLayoutWithText(activity.errorLayout, activity.errorText, "请输入新密码");
			    
			    break;
			// passwords differ
			case 4101:
			    UiHelper.showLayoutWithText(activity.errorLayout, activity.errorText, "两次输入的密码不一致，请重新输入");
			    
			    break;
			// confirmation empty
			case 4098:
			    UiHelper.showLayoutWithText(activity.errorLayout, activity.errorText, "请再次输入新密码");
			    
			    break;
			// new password too short
			case 4099:
			    UiHelper.showLayoutWithText(activity.errorLayout, activity.errorText, "新密码长度不得少于6位");
			    
			    break;
			// confirmation too short
			case 4100:
				UiHelper.showLayoutWithText(activity.errorLayout, activity.errorText, "确认密码长度不得少于6位");
				
				break;
			// reset succeeded
			case 4104:
				// The success text appears in the same error layout used for failures, and then
				// onResetSuccess runs.
				UiHelper.showLayoutWithText(activity.errorLayout, activity.errorText, "重设密码成功！");
				
				FindPwResetActivity.onResetSuccess(activity);
				
				break;
			// error returned by the server
			case 4102:
				// activity.userAccount carries the server's error text here; ResetPwTask stores it
				// there before sending 4102.
				UiHelper.showLayoutWithText(activity.errorLayout, activity.errorText, activity.userAccount);
				
				break;
			// request failed
			case 4103:
				UiHelper.showLayoutWithText(activity.errorLayout, activity.errorText, "网络连接失败，请稍后再试");
				
				break;
			default:
				break;
		}
	}
}
