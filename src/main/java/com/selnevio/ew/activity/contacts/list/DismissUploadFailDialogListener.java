/*
 * Dialog button listener for the network failure dialog built in UploadConfirmClickListener. It
 * dismisses the dialog stored in the activity's networkDialog field and ignores both arguments.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.DialogInterface;

/**
 * 关闭网络错误对话框.
 */
final class DismissUploadFailDialogListener implements DialogInterface.OnClickListener {
    final FindLostPeopleNumListActivity activity;

    DismissUploadFailDialogListener(FindLostPeopleNumListActivity findLostPeopleNumListActivity) {
        this.activity = findLostPeopleNumListActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.networkDialog.dismiss();
    }
}
