package com.selnevio.ew.activity.contacts.detail;

import android.content.DialogInterface;

/**
 * Opens the merge dialog (local contacts of the same name, or a new one) when confirmed.
 */
final class RefreshConfirmListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The button index is ignored, so any button this listener is attached to opens the
		// dialog.
		DetailActivity.showMergeDialog(activity);
	}

	RefreshConfirmListener(DetailActivity activity) {
		this.activity = activity;
	}

	final DetailActivity activity;
}
