/*
 * Dialog button handler that dismisses the host adapter's errorDialog, whichever button was
 * pressed and whichever dialog sent the click.
 */
package com.selnevio.topic;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final ApplyMsgListAdapter host;

    DismissDialogListener(ApplyMsgListAdapter host) {
        this.host = host;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.host.errorDialog.dismiss();
    }
}
