/*
 * Serves a two-row dialog that acts on currentContact.avatarUrl. Row 0 puts the value on the
 * clipboard and row 1 passes it to AppHelper.sendEmail. Any other index does nothing.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.utils.utils.AppHelper;

/**
 * Copies the contact's e-mail address or writes an e-mail to it.
 */
final class ClipboardCopyListener implements DialogInterface.OnClickListener {

	@Override
	@SuppressWarnings("deprecation")
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// This is the deprecated android.text.ClipboardManager, which is why the method
			// carries @SuppressWarnings. setText replaces whatever the clipboard held.
			ClipboardManager cm = (ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(AppConstants.currentContact.avatarUrl);
			break;
		case 1:
			AppHelper.sendEmail(activity, AppConstants.currentContact.avatarUrl);
			break;
		default:
			break;
		}
	}

	ClipboardCopyListener(DetailActivity activity) {
		this.activity = activity;
	}
	
	final DetailActivity activity;
}
