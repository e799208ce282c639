/*
 * Receives upload outcomes from the avatar upload runnable. For message 1 or 2 it closes the
 * progress dialog and runs the activity's failure handling; other codes are ignored.
 */
package com.selnevio.ew.activity.contacts.list;

import android.os.Handler;
import android.os.Message;

final class DialogMessageHandler extends Handler {
    final MyDialogActivity activity;

    DialogMessageHandler(final MyDialogActivity activity) {
        // The no-argument Handler constructor binds to the creating thread's looper. Messages sent
        // from the upload thread are therefore handled on that thread.
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (msg.what == 1) {
            this.activity.progressDialog.dismiss();
            MyDialogActivity.onUploadFailed(this.activity);
        } else if (msg.what == 2) {
            this.activity.progressDialog.dismiss();
            MyDialogActivity.onUploadFailed(this.activity);
        }
    }
}
