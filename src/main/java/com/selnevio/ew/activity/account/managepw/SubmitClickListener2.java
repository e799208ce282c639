/*
 * Submit click handler that shows a modal progress dialog, stores it on the activity and starts
 * the activity's submitTask on a new thread.
 */
package com.selnevio.ew.activity.account.managepw;

import android.app.ProgressDialog;
import android.view.View;

final class SubmitClickListener2 implements View.OnClickListener
{
	final ResetPwActivity activity;

	SubmitClickListener2(ResetPwActivity paramResetPwActivity)
	{
		this.activity = paramResetPwActivity;
	}

	public final void onClick(View paramView)
	{
		this.activity.progressDialog = ProgressDialog.show(this.activity, "请稍等", "正在提交，请稍等...");
		new Thread(this.activity.submitTask).start();
	}
}
