package com.selnevio.ew.activity.contacts.detail;

import android.content.DialogInterface;

/**
 * Reloads the contact details from the server when confirmed.
 */
final class RefreshConfirmListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The button index is ignored, so any button this listener is attached to reloads the
		// details.
		activity.getServerInfo();
	}

	RefreshConfirmListener(DetailActivity activity) {
		this.activity = activity;
	}

	final DetailActivity activity;
}
