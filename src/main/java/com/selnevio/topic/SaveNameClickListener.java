/*
 * Saves the chosen name and then sends the request on a background thread.
 */
package com.selnevio.topic;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import com.selnevio.lib.utils.utils.AppHelper;

final class SaveNameClickListener implements DialogInterface.OnClickListener {
	final GroupSearchAdapter host;
	int position;

	public SaveNameClickListener(GroupSearchAdapter host, int i) {
		this.host = host;
		this.position = i;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 提交，更改名字，相当于保存
		AppHelper.hideKeyboard(host.nameInput2);
		AppHelper.hideKeyboard(host.answerInput);
		// With a real name set, db is written only when the edit field is visible and its trimmed
		// text differs from userName; otherwise keyword is written unconditionally.
		if (host.isRealName()) {
			if (host.nameInput2.getVisibility() == View.VISIBLE) {
				String tempName = host.nameInput2.getText().toString().trim();
				if (!(tempName.equals(host.userName))) {
					host.db.setStringField(host.uid, "real_name", tempName);
				}
			}
		} else
			host.db.setStringField(host.uid, "real_name", host.keyword);
		// The db write above happens before the network check, so the name is stored locally even
		// when offline.
		Thread saveNameThread = new Thread(new SaveNameRunnable(this));
		// When the network is available, a progress dialog is shown on the host before the thread
		// starts; otherwise verifyDialog is dismissed, the failure dialog is shown and the thread
		// is never started.
		if (GroupSearchAdapter.isNetworkAvailable(host)) {
			host.progressDialog = new ProgressDialog(host.context);
			host.progressDialog = ProgressDialog.show(host.context, "提示",
					"请稍候。。。");
			saveNameThread.start();
		} else {
			host.verifyDialog.dismiss();
			host.showConnectFailed();
		}

	}

}
