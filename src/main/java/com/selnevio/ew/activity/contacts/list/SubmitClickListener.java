/*
 * On click, shows a cancelable progress dialog saved on the activity, then runs the activity's
 * cleanupRunnable on a new thread.
 */
package com.selnevio.ew.activity.contacts.list;

import android.app.ProgressDialog;
import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final MainActivity activity;

    SubmitClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.waitDialog = ProgressDialog.show(this.activity, "请稍等", "正在提交，请稍等...");
        this.activity.waitDialog.setCancelable(true);
        // A separate thread lets onClick return at once, so the UI thread keeps drawing the
        // dialog.
        new Thread(this.activity.cleanupRunnable).start();
    }
}
