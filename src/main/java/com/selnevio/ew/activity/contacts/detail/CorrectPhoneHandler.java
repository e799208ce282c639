/*
 * Turns the correction worker's result codes into feedback on the main thread. Code 1 shows a
 * submit error with the message text, 2 shows success and returns to the detail screen, and 3 asks
 * the user to retry later.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selnevio.ew.activity.R;

final class CorrectPhoneHandler extends Handler {

	private final CorrectPhoneActivity activity;
	
	CorrectPhoneHandler(CorrectPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		// The dialog may still be null when a validation error arrives before any request started.
		if(activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch(message.what) {
		case 1:
			Toast.makeText(activity,
					"递交失败：" + message.obj,
					Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(activity,
					"提交成功！",
					Toast.LENGTH_LONG).show();
			// Starts a fresh detail screen with no extras, then finishes this one.
			Intent intent = new Intent(activity, DetailActivity.class);
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
			break;
		case 3:
			Toast.makeText(activity,
					"提交失败，请稍后重试",
					Toast.LENGTH_LONG).show();
		}
	}

}
