/*
 * Turns result codes into feedback on the handler's thread. Codes 0, 1 and 3 each close the
 * progress dialog, toast a save result and finish the activity; code 2 only toasts that the chat
 * record was cleared.
 */
package com.selnevio.ew.activity.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selnevio.lib.utils.utils.UiHelper;

final class ChatSettingHandler extends Handler{
	
	ChatSettingHandler(ChatSettingActivity activity){
		this.activity = activity;
	}

	private final ChatSettingActivity activity;


    public void handleMessage(Message msg) 
    {
      switch (msg.what)
      {
        case 0://修改处理成功
          UiHelper.dismissDialog(activity.progressDialog);
          Toast.makeText(activity.context, "修改成功！", Toast.LENGTH_SHORT).show();
          activity.finish();
          break;

        case 1://连接失败
          UiHelper.dismissDialog(activity.progressDialog);
          Toast.makeText(activity.context, "网络不给力，未进行保存", Toast.LENGTH_LONG).show();
          activity.finish();
          break;

        case 3:
          UiHelper.dismissDialog(activity.progressDialog);
          // Code 3 appends the message's obj, so the sender must put the error reason there.
          Toast.makeText(activity.context, "错误：原因：" + msg.obj, Toast.LENGTH_LONG).show();
          activity.finish();

          break;

        // Code 2 is posted by the clear-chat dialog after deletion; it leaves the progress dialog
        // alone and keeps the activity open.
        case 2:
          Toast.makeText(activity, "该会话记录已清空完毕", Toast.LENGTH_SHORT).show();
      }
    }
}
