package com.selnevio.ew.activity.contacts.list;

import android.content.DialogInterface;

/**
 * 网络错误抛出对话框事件.
 */
final class NetworkErrorOkListener implements DialogInterface.OnClickListener {
    final FindLostPeopleResultActivity activity;

    NetworkErrorOkListener(FindLostPeopleResultActivity findLostPeopleResultActivity) {
        this.activity = findLostPeopleResultActivity;
    }

    /**
     * 关闭网络错误对话框.
     *
     * @param dialog dialog
     * @param which  点击的按钮
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Closes the dialog that the handler's message 3 stored in networkErrorDialog, not the dialog
        // passed in.
        this.activity.networkErrorDialog.dismiss();
    }
}
