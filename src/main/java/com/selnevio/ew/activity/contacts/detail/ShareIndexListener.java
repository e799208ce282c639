/*
 * Shares one of the contact's numbers. The picked index selects a value from phoneOptionValues,
 * and an SMS composer opens with no recipient and a body of the contact's name followed by that
 * number.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.AppHelper;

final class ShareIndexListener implements DialogInterface.OnClickListener {

	private final DetailPublicActivity activity;
	
	ShareIndexListener(DetailPublicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		Intent i = AppHelper.createSmsIntent(Uri.parse("smsto:"), activity.contact.name
				+ "： " + activity.phoneOptionValues[whichButton]);
		activity.startActivity(i);
	}

}
