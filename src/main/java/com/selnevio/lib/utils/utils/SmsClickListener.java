/*
 * Closes the phone popup and opens a messaging app addressed to the number through ACTION_SENDTO
 * with an smsto: URI, started from the context EmojiManager last stored.
 */
package com.selnevio.lib.utils.utils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

final class SmsClickListener implements View.OnClickListener {

	final EmojiManager owner;
	private final String phoneNumber;
	private final PopupWindow popupWindow;

	SmsClickListener(EmojiManager owner, PopupWindow popupWindow, String phoneNumber) {
		this.owner = owner;
		this.popupWindow = popupWindow;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public final void onClick(View v) {
		popupWindow.dismiss();
		Uri uri = Uri.parse("smsto:" + phoneNumber);
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		owner.context.startActivity(intent);
	}
}
