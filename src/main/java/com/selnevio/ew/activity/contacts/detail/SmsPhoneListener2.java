/*
 * Sends an SMS with an empty body to the tapped entry of activity.phoneNumbers. The number is
 * recorded in AppConstants.pendingUrl and in "selected_phone" before the messaging activity
 * starts.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.utils.utils.AppHelper;

final class SmsPhoneListener2 implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		Intent intent = AppHelper.createSmsIntent(
				Uri.parse((new StringBuilder("smsto:")).append(activity.phoneNumbers[i])
						.toString()), "");
		AppConstants.pendingUrl = activity.phoneNumbers[i].toString(); // 发短信
		activity.preferences.setConfigValue("selected_phone", AppConstants.pendingUrl);
		// Request code 2 separates the SMS result from the call result, which uses request code 1.
		activity.startActivityForResult(intent, 2);
	}

	SmsPhoneListener2(DetailActivity activity) {
		this.activity = activity;
	}

	final DetailActivity activity;
}
