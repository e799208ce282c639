/*
 * Shares the contact by opening an SMS composer with no recipient. The body is the contact's name
 * and primary phone, for example "Name： 123". The clicked button index is ignored and no result is
 * awaited.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.AppHelper;

final class ShareContactListener implements DialogInterface.OnClickListener {

	private final DetailPublicActivity activity;
	
	ShareContactListener(DetailPublicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		Intent i = AppHelper.createSmsIntent(Uri.parse("smsto:"), activity.contact.name
				+ "： " + activity.contact.getPrimaryPhone());
		activity.startActivity(i);
	}

}
