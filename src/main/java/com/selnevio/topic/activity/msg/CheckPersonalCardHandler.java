/*
 * Main-thread handler that closes the personal-card review screen once the review has been
 * submitted. Message 1 dismisses the loading dialog, shows a success toast, returns RESULT_OK with
 * resultFlag as the "result" extra (0 accept, 1 reject, as the click listeners set it) and
 * finishes. Message 2 dismisses the dialog, shows the failure reason from msg.obj and finishes
 * without setting a result.
 */
package com.selnevio.topic.activity.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class CheckPersonalCardHandler extends Handler {

		final CheckPersonalCardActivity activity;

		CheckPersonalCardHandler(CheckPersonalCardActivity activity) {
	        this.activity = activity;
        }

		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			case 1: // 信息发送成功
				if(activity.loadingDialog != null && activity.loadingDialog.isShowing()){
	                activity.loadingDialog.dismiss();
	            }
				String log_d="递交成功------->"+activity.resultFlag;
				Toast.makeText(activity.context, "递交成功", Toast.LENGTH_SHORT).show();
				intent.putExtra("result", activity.resultFlag);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
				break;
			case 2:
				if(activity.loadingDialog != null && activity.loadingDialog.isShowing()){
	                activity.loadingDialog.dismiss();
	            }
				Toast.makeText(activity.context,
						"递交失败，原因:" + msg.obj,
						Toast.LENGTH_LONG).show();
				activity.finish();
				break;
			}

		}
	}
