/*
 * Opens an SMS with an empty body addressed to currentContact.getDisplayName(). That same string
 * goes into AppConstants.pendingUrl and "selected_phone", and the activity then starts with
 * request code 2, like the per-number SMS listener. The dialog index is ignored.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.utils.utils.AppHelper;

final class SmsPrimaryPhoneListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		Intent intent = AppHelper.createSmsIntent(
				Uri.parse((new StringBuilder("smsto:")).append(
						AppConstants.currentContact.getDisplayName()).toString()), "");
		AppConstants.pendingUrl = AppConstants.currentContact.getDisplayName(); // 发短信
		activity.preferences.setConfigValue("selected_phone",
				AppConstants.pendingUrl);
		activity.startActivityForResult(intent, 2);
	}

	SmsPrimaryPhoneListener(DetailActivity activity) {
		this.activity = activity;
	}

	final DetailActivity activity;
}
