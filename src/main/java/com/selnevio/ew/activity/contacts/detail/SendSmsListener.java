/*
 * Opens an SMS composer with an empty body, addressed to the number picked from the phone dialog.
 * Before that, it stores the number in pendingUrl and in the "selected_phone" config value.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.utils.utils.AppHelper;

final class SendSmsListener implements DialogInterface.OnClickListener {

	private final DetailPublicActivity activity;
	
	SendSmsListener(DetailPublicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		Intent phoneIntent = AppHelper.createSmsIntent(Uri
				.parse("smsto:" + activity.phoneOptionValues[whichButton]), "");
		AppConstants.pendingUrl = activity.phoneOptionValues[whichButton].toString();
		activity.dbHelper.setConfigValue("selected_phone",AppConstants.pendingUrl );
		// Request code 2 keeps the SMS result apart from calls, which use 1.
		activity.startActivityForResult(phoneIntent, 2);
	}

}
