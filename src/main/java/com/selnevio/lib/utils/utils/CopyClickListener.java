/*
 * Closes its popup, then copies the phone number to the system clipboard, keeping the clipboard
 * service on the shared EmojiManager.
 */
package com.selnevio.lib.utils.utils;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

final class CopyClickListener implements View.OnClickListener {

	final EmojiManager owner;
	private final String phoneNumber;
	private final PopupWindow popupWindow;

	CopyClickListener(EmojiManager owner, PopupWindow popupWindow, String phoneNumber) {
		this.owner = owner;
		this.popupWindow = popupWindow;
		this.phoneNumber = phoneNumber;
	}

	@SuppressLint("NewApi")
	@Override
	public final void onClick(View v) {
		popupWindow.dismiss();

		// Above API level 11 the content ClipboardManager is used, otherwise the text one; both
		// branches test the same condition, so the field set here is the one read below.
		if (Build.VERSION.SDK_INT > 11) {
			owner.clipboardManager = (ClipboardManager) owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
		} else {
			owner.textClipboardManager = (android.text.ClipboardManager) owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
		}
		if (Build.VERSION.SDK_INT > 11) {
			owner.clipboardManager.setText(phoneNumber);
		} else {
			owner.textClipboardManager.setText(phoneNumber);
		}
	}
}
