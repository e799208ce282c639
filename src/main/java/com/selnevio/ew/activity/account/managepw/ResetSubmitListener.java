/*
 * Shows a modal progress dialog and runs the activity's pending task on a new thread, one per
 * click. The dialog is stored on the activity so the handler can dismiss it later.
 */
package com.selnevio.ew.activity.account.managepw;

import android.app.ProgressDialog;
import android.view.View;

final class ResetSubmitListener implements View.OnClickListener
{
	final FindPwResetActivity activity;

	ResetSubmitListener(FindPwResetActivity findpwresetactivity)
	{
		activity = findpwresetactivity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.progressDialog = ProgressDialog.show(activity, "请稍等", "正在提交，请稍等...");
	    (new Thread(activity.pendingTask)).start();
	}
}
