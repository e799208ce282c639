/*
 * Positive-button handler for HttpHelper.showNetworkDialog. It dismisses the shared static
 * HttpHelper.dialog, whichever button or dialog triggered it.
 */
package com.selnevio.lib.utils.utils;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if ((HttpHelper.dialog != null) && HttpHelper.dialog.isShowing()) {
			HttpHelper.dialog.dismiss();
		}
	}
}
