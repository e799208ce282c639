/*
 * Submit button listener. An empty note sends code 1 to the handler. Otherwise it shows a progress
 * dialog and runs the activity's submit runnable on a new thread.
 */
package com.selnevio.topic.activity.msg;

import android.app.ProgressDialog;
import android.view.View;
import android.view.View.OnClickListener;

final class MsgPsSubmitClickListener implements OnClickListener{
	
	final ActivityMsgPsActivity activity;
	
	MsgPsSubmitClickListener(ActivityMsgPsActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		// 通告回复处理
		activity.psText = activity.contentEdit.getText().toString();

		if (activity.psText == null || activity.psText.equals("")) {
			activity.handler.sendEmptyMessage(1);
		} else {
			// The dialog is stored on the activity so the result handler can dismiss it when any
			// code arrives.
			activity.progressDialog = ProgressDialog.show(activity, "请稍等",
					"正在提交，请稍等...");
			new Thread(activity.submitRunnable).start();
		} 
	}
}
