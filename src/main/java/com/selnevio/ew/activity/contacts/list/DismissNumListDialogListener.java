/*
 * Dialog button listener that dismisses the dialog held in the number-list activity's
 * confirmDialog field rather than the dialog passed in; the which argument is ignored.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.DialogInterface;

/**
 * 关闭确认对话框.
 */
final class DismissNumListDialogListener implements DialogInterface.OnClickListener {
    final FindLostPeopleNumListActivity activity;

    DismissNumListDialogListener(FindLostPeopleNumListActivity findLostPeopleNumListActivity) {
        this.activity = findLostPeopleNumListActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.confirmDialog.dismiss();
    }
}
