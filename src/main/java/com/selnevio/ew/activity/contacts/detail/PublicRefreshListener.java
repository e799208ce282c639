package com.selnevio.ew.activity.contacts.detail;

import android.content.DialogInterface;

/**
 * Reloads the public contact details from the server when confirmed.
 */
final class PublicRefreshListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The button index is ignored, so any attached button reloads the public details from the
		// server.
		activity.getServerInfo();
	}

	PublicRefreshListener(DetailPublicActivity activity) {
		this.activity = activity;
	}

	final DetailPublicActivity activity;
}
