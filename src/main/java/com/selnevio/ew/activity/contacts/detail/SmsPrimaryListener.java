/*
 * Forwards the contact by SMS to a recipient the user chooses later. The body is
 * AppConfig.currentContact.primaryPhone, "： ", and AppConstants.currentContact.getDisplayName().
 * The dialog index is never read.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.AppHelper;

final class SmsPrimaryListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		Intent intent = AppHelper.createSmsIntent(Uri.parse("smsto:"),
				(new StringBuilder(String
						.valueOf(AppConfig.currentContact.primaryPhone)))
						.append("： ").append(AppConstants.currentContact.getDisplayName())
						.toString());
		// Started without a request code, so no result is expected and nothing is recorded.
		activity.startActivity(intent); // 转发短信
	}

	SmsPrimaryListener(DetailActivity activity) {
		this.activity = activity;
	}
	final DetailActivity activity;
}
