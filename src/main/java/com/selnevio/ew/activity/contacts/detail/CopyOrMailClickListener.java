/*
 * Acts on the two-item email action dialog. Item 0 copies the contact's email to the clipboard,
 * item 1 hands it to the mail helper, and any other index does nothing.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.selnevio.lib.utils.utils.AppHelper;

final class CopyOrMailClickListener implements DialogInterface.OnClickListener {

	private final DetailPublicActivity activity;
	
	CopyOrMailClickListener(DetailPublicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    switch (which) {
	    case 0:
	        // Copy to clipboard
	            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
	            clipboard.setText(activity.contact.email);
	            break;
	    case 1:
	            // Send email
	            AppHelper.sendEmail(activity, activity.contact.email);
	            break;
	    }
	}

}
