/*
 * Shows the outcome of the group-by-email request on the handler's thread. Every message first
 * closes the progress dialog. Codes 257 to 260 put an error text in the activity's error layout,
 * and 261 toasts success, opens the main screen and finishes.
 */
package com.selnevio.ew.activity.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.UiHelper;

final class CreateGroupEmailHandler extends Handler{
	private final CreateGroupSendEmailActivity activity;

	CreateGroupEmailHandler(CreateGroupSendEmailActivity activity){
		this.activity = activity;
	}


	 @Override
     public void handleMessage(Message msg) {
       // Dismissed before the switch, so even an unknown code clears the progress dialog.
       UiHelper.dismissDialog(activity.progressDialog);
       switch (msg.what)
       {
         case 257:
           UiHelper.showLayoutWithText(activity.errorLayout, activity.errorView, "请输入邮箱");
           break;

         case 258:
           UiHelper.showLayoutWithText(activity.errorLayout, activity.errorView, "邮箱格式不正确");
           break;

         case 259:
           UiHelper.showLayoutWithText(activity.errorLayout, activity.errorView, "网络连接失败，请稍后再试");
           break;

         case 260:
           // Shows emailText, which SubmitEmailRunnable sets to the server's error field, when
           // that field is present, before sending this code.
           UiHelper.showLayoutWithText(activity.errorLayout, activity.errorView, "提交失败：" + activity.emailText);
           break;

         case 261:
           Toast.makeText(activity, "提交成功！", Toast.LENGTH_LONG).show();
           AppHelper.startActivityWithTransition(activity, MainActivity.class,null,-1,-1);
           activity.finish();
     }
   }
}
