/*
 * Handles the confirm button of FindLostPeopleMainNumActivity's upload dialog. It closes that
 * dialog, shows an uploading progress dialog stored on the activity, and runs the activity's
 * uploadTask on a new thread so the upload stays off the UI thread.
 */
package com.selnevio.ew.activity.contacts.list;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class MainNumConfirmUploadListener implements DialogInterface.OnClickListener {
    final FindLostPeopleMainNumActivity activity;

    MainNumConfirmUploadListener(FindLostPeopleMainNumActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.uploadDialog.dismiss();
        activity.progressDialog = ProgressDialog
                .show(activity,
                        "正在上传",
                        "正在上传，请稍候...");
        activity.progressDialog.show();
        new Thread(activity.uploadTask).start();
    }
}
