/*
 * Closes the static account dialog held by MainActivity.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissDialogListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // This dismisses MainActivity.accountDialog, not the dialog passed in, so that field must
        // be non-null here.
        MainActivity.accountDialog.dismiss();
    }
}
