/*
 * Runs when the delete confirmation is accepted. It closes the confirmation dialog that
 * ContactOptionsItemListener stored on the activity, shows a "正在删除..." progress dialog, and starts
 * activity.worker.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Confirms the deletion of a contact and starts the delete thread.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		optionsListener.activity.dialog.dismiss();
		// The progress dialog is stored on the activity and is already showing when the worker
		// starts.
		optionsListener.activity.progressDialog = ProgressDialog.show(
				optionsListener.activity, "请稍等", "正在删除...");
		optionsListener.activity.worker.start();
	}
	DeleteConfirmListener(ContactOptionsItemListener optionsListener) {
		this.optionsListener = optionsListener;
	}
	final ContactOptionsItemListener optionsListener;
}
