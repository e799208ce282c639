/*
 * Captures the typed account on the UI thread, shows the loading dialog with a waiting message,
 * and runs the pending request on a new thread.
 */
package com.selnevio.ew.activity.account.managepw;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener
{
	final FindPwActivity activity;

	SubmitClickListener(FindPwActivity findpwactivity)
	{
		activity = findpwactivity;
	}

	@Override
	public final void onClick(View view)
	{
	    activity.account = activity.accountInput.getText().toString();
			
	    // createDialog must precede setLoadingMessage, which writes into the static instance
	    // createDialog makes.
	    activity.state = LoadingDialog.createDialog(activity);
	    LoadingDialog.setLoadingMessage("正在提交请稍等");
	    activity.state.show();
	    (new Thread(activity.pendingTask)).start();
	}
}
