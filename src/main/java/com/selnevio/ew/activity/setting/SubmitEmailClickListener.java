/*
 * Submit button for the email form: it saves the trimmed address on the activity, and only if
 * checkEmail accepts it, shows a progress dialog and starts sendRunnable on a new thread.
 */
package com.selnevio.ew.activity.setting;

import android.app.ProgressDialog;
import android.view.View;

final class SubmitEmailClickListener implements View.OnClickListener {

    SubmitEmailClickListener(CreateGroupSendEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // savedEmail is written before validation, so it holds the trimmed text even when
        // checkEmail rejects it.
        activity.savedEmail = activity.emailEdit.getText().toString().trim();

        if (CreateGroupSendEmailActivity.checkEmail(activity, activity.savedEmail)) {
            activity.progressDialog = ProgressDialog.show(activity, "请稍等", "正在提交，请稍候...");
            new Thread(activity.sendRunnable).start();
        }
    }

    final CreateGroupSendEmailActivity activity;
}
