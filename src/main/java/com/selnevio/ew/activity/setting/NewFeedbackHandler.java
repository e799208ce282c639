/*
 * Receives the feedback result codes on the handler's thread. Code 1 closes the progress dialog,
 * toasts and shows the success dialog. Code 2 closes the dialog and toasts the reason from obj.
 */
package com.selnevio.ew.activity.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class NewFeedbackHandler extends Handler{
    NewFeedbackHandler(NewFeedbackActivity activity){
		this.activity = activity;
	}

	private final NewFeedbackActivity activity;

	@Override
	public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	switch (msg.what) {
		case 1:
			// The submit click assigns progressDialog before starting the thread, so it is set by
			// the time a result arrives.
			if(activity.progressDialog.isShowing()){
				activity.progressDialog.dismiss();
			}
			Toast.makeText(activity.context, "递交成功", Toast.LENGTH_SHORT).show();
			activity.showSuccessDialog();
			break;
			
		case 2:
			if(activity. progressDialog.isShowing()){
				activity. progressDialog.dismiss();
			}
			Toast.makeText(activity.context, "失败：原因："+msg.obj, Toast.LENGTH_SHORT).show();
			break;
			
		default:
			break;
		}
    }
}
