/*
 * Closes the phone popup and opens the dialer with the number filled in, using the context
 * EmojiManager.getEmojiText last stored.
 */
package com.selnevio.lib.utils.utils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

final class DialClickListener implements View.OnClickListener {

	final EmojiManager owner;
	private final String phoneNumber;
	private final PopupWindow popupWindow;

	DialClickListener(EmojiManager owner, PopupWindow popupWindow, String phoneNumber) {
		this.owner = owner;
		this.popupWindow = popupWindow;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public final void onClick(View v) {
		popupWindow.dismiss();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// ACTION_VIEW on a tel: URI shows the number in the dialer without placing the call.
		intent.setData(Uri.parse("tel:" + phoneNumber));
		owner.context.startActivity(intent);
	}
}
