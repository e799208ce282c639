/*
 * Dialog button handler for MyDialogActivity that dismisses the activity's own dialog field,
 * whatever dialog or button index the callback passes in.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final MyDialogActivity activity;
	
    DialogDismissListener(MyDialogActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.dialog.dismiss();
    }
}
