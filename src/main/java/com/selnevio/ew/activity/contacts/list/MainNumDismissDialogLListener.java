/*
 * Dialog button listener that only dismisses FindLostPeopleMainNumActivity's network error dialog;
 * it ignores which button was pressed and changes no other state.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.DialogInterface;

final class MainNumDismissDialogLListener implements DialogInterface.OnClickListener {
    final FindLostPeopleMainNumActivity activity;

    MainNumDismissDialogLListener(FindLostPeopleMainNumActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.networkErrorDialog.dismiss();
    }
}
