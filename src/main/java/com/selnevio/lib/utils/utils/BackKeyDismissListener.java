/*
 * Key listener set by HttpHelper.showNetworkDialog. A back-key press dismisses the shared
 * HttpHelper.dialog if it is showing.
 */
package com.selnevio.lib.utils.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyDismissListener implements DialogInterface.OnKeyListener {
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if ((HttpHelper.dialog != null) && HttpHelper.dialog.isShowing()) {
				HttpHelper.dialog.dismiss();
			}
		}
		// Returning false leaves the key unconsumed.
		return false;
	}
}
