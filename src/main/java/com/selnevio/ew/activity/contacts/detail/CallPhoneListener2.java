/*
 * Handles a tap on one of the contact's numbers in the call dialog. It logs the "event_phone"
 * event, builds a tel: URI from the tapped entry of activity.phoneNumbers, and records that
 * number. It then starts the call with request code 1, so the result comes back to DetailActivity.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.utils.utils.AppHelper;
import com.analytics.agent.EventTracker;

final class CallPhoneListener2 implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		EventTracker.onEvent(activity, "event_phone");
		Intent intent = AppHelper.createCallIntent(Uri
				.parse((new StringBuilder("tel:")).append(activity.phoneNumbers[i])
						.toString()));
		// The same index i picks the number for the URI and for the stored value. It must lie
		// inside phoneNumbers.
		AppConstants.pendingUrl = activity.phoneNumbers[i].toString();
		activity.preferences.setConfigValue("selected_phone", AppConstants.pendingUrl);
		activity.startActivityForResult(intent, 1); // 打电话
	}

	CallPhoneListener2(DetailActivity activity) {
		this.activity = activity;
	}

	final DetailActivity activity;
}
