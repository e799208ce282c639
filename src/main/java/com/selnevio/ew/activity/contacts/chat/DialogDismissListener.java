/*
 * Dialog button handler that dismisses the activity's alertDialog, then posts an empty message
 * with what 0 to that activity's handler.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final AddGroupMemberHandler launcher;

	DialogDismissListener(AddGroupMemberHandler dialogLauncher) {
		launcher = dialogLauncher;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		launcher.activity.alertDialog.dismiss();
		launcher.activity.handler.sendEmptyMessage(0);
	}

}
