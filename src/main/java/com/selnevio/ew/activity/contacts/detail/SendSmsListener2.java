/*
 * Forwards a number by SMS. The "smsto:" URI has no recipient. The body is primaryPhone from
 * AppConfig.currentContact, then "： ", then the tapped phoneNumbers[i].
 */
package com.selnevio.ew.activity.contacts.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.AppHelper;

final class SendSmsListener2 implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		Intent intent = AppHelper
				.createSmsIntent(
						Uri.parse("smsto:"),
						(new StringBuilder(String
								.valueOf(AppConfig.currentContact.primaryPhone)))
								.append("： ").append((Object) activity.phoneNumbers[i])
								.toString());
		// A plain startActivity: unlike the direct SMS listeners, nothing is recorded and no
		// result is awaited.
		activity.startActivity(intent); // 转发短信
	}

	SendSmsListener2(DetailActivity activity) {
		this.activity = activity;
	}

	final DetailActivity activity;
}
