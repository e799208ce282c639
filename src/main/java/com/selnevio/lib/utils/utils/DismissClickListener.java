/*
 * Cancel-button handler that only dismisses the phone popup it was given and leaves the shared
 * EmojiManager untouched.
 */
package com.selnevio.lib.utils.utils;

import android.view.View;
import android.widget.PopupWindow;

final class DismissClickListener implements View.OnClickListener {

	final EmojiManager owner;
	private final PopupWindow popupWindow;

	DismissClickListener(EmojiManager owner, PopupWindow popupWindow) {
		this.owner = owner;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onClick(View v) {
		popupWindow.dismiss();
	}
}
