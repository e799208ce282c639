/*
 * Dials the contact's primary phone, whichever dialog button was clicked. Like the per-number call
 * listener, it logs a phone event and stores the number in pendingUrl and in the "selected_phone"
 * config value.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.analytics.agent.EventTracker;
import com.selnevio.common.AppConstants;
import com.selnevio.lib.utils.utils.AppHelper;

final class CallPrimaryListener implements DialogInterface.OnClickListener {

	private final DetailPublicActivity activity;
	
	CallPrimaryListener(DetailPublicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		EventTracker.onEvent(activity, "event_phone");
		Intent phoneIntent = AppHelper.createCallIntent(Uri
				.parse("tel:" + activity.contact.getPrimaryPhone()));
		AppConstants.pendingUrl = activity.contact.getPrimaryPhone();
		activity.dbHelper.setConfigValue("selected_phone",AppConstants.pendingUrl );
		// Uses the same request code 1 as the per-number call listener.
		activity.startActivityForResult(phoneIntent, 1);
	}

}
