/*
 * Dialog button handler that sends the main activity to the desktop through gotoDesktop, whichever
 * button index is clicked.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.DialogInterface;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ConfirmDialogClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		activity.gotoDesktop();
	}

}
