/*
 * Button listener for the feedback success dialog; it reaches the activity through the handler and
 * calls returnToMain.
 */
package com.selnevio.ew.activity.setting;

import android.content.DialogInterface;

final class FeedbackResultDialogListener implements DialogInterface.OnClickListener {

    FeedbackResultDialogListener(FeedbackHandler feedbackHandler) {
        handler = feedbackHandler;
    }

    public final void onClick(DialogInterface dialog, int which) {
        handler.activity.returnToMain();
    }

    final FeedbackHandler handler;
}
