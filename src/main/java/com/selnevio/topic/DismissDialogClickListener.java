package com.selnevio.topic;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
	final DialogOwner host;

	DismissDialogClickListener(DialogOwner host) {
		this.host = host;
	}

	/**
	 * Closes the host's connection-failure dialog whatever button was pressed.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		host.connectFailDialog.dismiss();
	}
}
