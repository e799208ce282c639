/*
 * Validates the corrected number on the UI thread before any network work. Empty input, a length
 * outside 3 to 12, or a number equal to the current one posts error code 1 to the handler.
 * Otherwise a progress dialog appears and submitTask runs on a new thread.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.app.ProgressDialog;
import android.os.Message;
import android.view.View;

final class SubmitClickListener implements View.OnClickListener {

	private final CorrectPhoneActivity activity;
	
	SubmitClickListener(CorrectPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.newValue = activity.contentEdit.getText().toString();
		Message message = new Message();
		if (activity.newValue != null && !activity.newValue.equals("")) {
			// Length counts characters: "12" and a 13-character input are rejected, while "123"
			// and a 12-character input pass.
			if(activity.newValue.length() > 12 || activity.newValue.length() < 3) {
				message.what = 1;
				message.obj = "号码长度错误";
				activity.handler.sendMessage(message);
			} else if(activity.contactPhone.equals(activity.newValue)) {
				message.what = 1;
				message.obj = "输入号码与原号码相同";
				activity.handler.sendMessage(message);
			} else {
				activity.progressDialog = ProgressDialog.show(activity, "请稍等",
						"正在提交，请稍等...");
				new Thread(activity.submitTask).start();
			}
		} else {
			message.what = 1;
			message.obj = "输入号码为空";
			activity.handler.sendMessage(message);
		}
	}

}
