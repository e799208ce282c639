package com.selnevio.ew.activity.contacts.detail;

import android.content.DialogInterface;

/**
 * Opens the merge dialog for the public contact when confirmed.
 */
final class PublicRefreshListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The button index is ignored, so any attached button opens the dialog.
		DetailPublicActivity.showMergeContactDialog(activity);
	}

	PublicRefreshListener(DetailPublicActivity activity) {
		this.activity = activity;
	}

	final DetailPublicActivity activity;
}
