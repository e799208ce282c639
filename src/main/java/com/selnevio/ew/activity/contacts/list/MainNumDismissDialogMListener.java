/*
 * Dialog button listener that only dismisses FindLostPeopleMainNumActivity's upload dialog, unlike
 * MainNumConfirmUploadListener, which also starts the upload.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.DialogInterface;

final class MainNumDismissDialogMListener implements DialogInterface.OnClickListener {
    final FindLostPeopleMainNumActivity activity;

    MainNumDismissDialogMListener(FindLostPeopleMainNumActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.uploadDialog.dismiss();
    }
}
