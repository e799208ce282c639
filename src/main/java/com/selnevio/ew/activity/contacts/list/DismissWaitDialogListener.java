/*
 * Dialog button listener on the result screen that dismisses the dialog held in the activity's
 * confirmDialog field; the dialog and which arguments are not used.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.DialogInterface;

/**
 * 取消常规对话框事件.
 */
final class DismissWaitDialogListener implements DialogInterface.OnClickListener {
    final FindLostPeopleResultActivity activity;

    DismissWaitDialogListener(FindLostPeopleResultActivity findLostPeopleResultActivity) {
        this.activity = findLostPeopleResultActivity;
    }

    /**
     * 具体执行方法.
     *
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.confirmDialog.dismiss();
    }
}
