/*
 * Dialog button handler that dismisses the GroupSearchAdapter's connectFailDialog, ignoring which
 * dialog and button delivered the click.
 */
package com.selnevio.topic;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
	final GroupSearchAdapter host;

	DismissDialogClickListener(GroupSearchAdapter host) {
		this.host = host;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		host.connectFailDialog.dismiss();
	}
}
