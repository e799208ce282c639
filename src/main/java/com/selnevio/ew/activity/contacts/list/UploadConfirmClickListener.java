/*
 * Confirm-dialog handler on the number-list screen. It closes the confirm dialog, shows an upload
 * progress dialog and checks connectivity before starting the activity's upload task on a new
 * thread. When offline, it swaps the progress dialog for a network failure dialog that
 * DismissUploadFailDialogListener closes.
 */
package com.selnevio.ew.activity.contacts.list;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

/**
 * 确认上传按钮点击事件.
 */
final class UploadConfirmClickListener implements DialogInterface.OnClickListener {
    final FindLostPeopleNumListActivity activity;

    UploadConfirmClickListener(FindLostPeopleNumListActivity findLostPeopleNumListActivity) {
        this.activity = findLostPeopleNumListActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.confirmDialog.dismiss();

        this.activity.progressDialog = ProgressDialog.show(
                this.activity, "正在上传", "上传中，请等待上传完毕...");

        this.activity.progressDialog.show();

        ConnectivityManager conman = (ConnectivityManager) this.activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean disconnected = false;

        // Both a missing active network and one that reports unavailable count as disconnected.
        disconnected = (conman.getActiveNetworkInfo() == null)
                || (!conman.getActiveNetworkInfo().isAvailable());

        if (disconnected) {
            this.activity.progressDialog.dismiss();
            this.activity.networkDialog = new AlertDialog.Builder(this.activity)
                    .setTitle("网络连接失败").setMessage("网络连接不稳定，请稍后重试。")
                    .setPositiveButton("确认",
                            new DismissUploadFailDialogListener(this.activity)).create();
            this.activity.networkDialog.show();
        } else {
            // activity.task is started as-is in a new Thread on every confirm.
            new Thread(this.activity.task).start();
        }
    }
}
