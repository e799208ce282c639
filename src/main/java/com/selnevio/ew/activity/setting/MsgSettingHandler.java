/*
 * Handles message-settings results on the handler's thread. Code 1 scrolls the settings view to
 * the top. Codes 2 and 3 close the progress dialog, toast failure or success, and open the main
 * screen with a slide-from-left transition.
 */
package com.selnevio.ew.activity.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.UiHelper;

final class MsgSettingHandler extends Handler{
	   MsgSettingHandler(MsgSettingActivity activity){
		this.activity = activity;
	}

	private final MsgSettingActivity activity;

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what)
      {
        case 1:
          activity.scrollView.scrollTo(0, 0);
          break;

		case 2:
			UiHelper.dismissDialog(activity.progressDialog);
			Toast.makeText(activity, "网络连接失败，请稍候再试",Toast.LENGTH_LONG).show();
			// The activity is not finished here, so the main screen is started on top of it.
			AppHelper.startActivityWithTransition(activity,
					MainActivity.class, null, R.anim.pushin_fromleft,
					R.anim.pushout_toright);
			break;

		case 3://修改成功
			UiHelper.dismissDialog(activity.progressDialog);
	        Toast.makeText(activity, "修改成功！",Toast.LENGTH_LONG).show();
	        AppHelper.startActivityWithTransition(activity,
					MainActivity.class, null, R.anim.pushin_fromleft,
					R.anim.pushout_toright);
			break;

        default:
          break;
      }
    }
}
