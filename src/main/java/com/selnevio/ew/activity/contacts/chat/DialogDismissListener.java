package com.selnevio.ew.activity.contacts.chat;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final DialogLauncher launcher;

	DialogDismissListener(DialogLauncher dialogLauncher) {
		launcher = dialogLauncher;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Closes the owner's dialog first, then posts what = 0 to its handler.
		launcher.owner.dialog.dismiss();
		launcher.owner.handler.sendEmptyMessage(0);
	}

}
