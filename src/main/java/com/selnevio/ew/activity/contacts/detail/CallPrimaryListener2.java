/*
 * Works like CallPhoneListener2, except that it dials the string returned by
 * currentContact.getDisplayName() and not a row of phoneNumbers. The dialog index i is never read,
 * so every button it is attached to dials the same value.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.utils.utils.AppHelper;
import com.analytics.agent.EventTracker;

final class CallPrimaryListener2 implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		EventTracker.onEvent(activity, "event_phone");
		Intent intent = AppHelper.createCallIntent(Uri
				.parse((new StringBuilder("tel:"))
						.append(AppConstants.currentContact.getDisplayName()).toString()));
		// AppConstants.pendingUrl and the "selected_phone" config value get exactly the string
		// that went into the tel: URI.
		AppConstants.pendingUrl = AppConstants.currentContact.getDisplayName();
		activity.preferences.setConfigValue("selected_phone", AppConstants.pendingUrl);
		// Request code 1 matches CallPhoneListener2, so both call paths return under the same
		// code.
		activity.startActivityForResult(intent, 1);
	}

	CallPrimaryListener2(DetailActivity activity) {
		this.activity = activity;
	}

	final DetailActivity activity;
}
