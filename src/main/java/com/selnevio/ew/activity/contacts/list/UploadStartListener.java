/*
 * Dialog button handler that starts an upload. It closes the confirm dialog, shows a progress
 * dialog, and checks for an active, available network. With a network, the activity's uploadTask
 * runs on a new thread. Without one, the progress dialog is closed and a network-failure alert is
 * shown, with an OK button wired to NetworkErrorOkListener.
 */
package com.selnevio.ew.activity.contacts.list;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

final class UploadStartListener implements DialogInterface.OnClickListener {
    final FindLostPeopleResultActivity activity;
    UploadStartListener(FindLostPeopleResultActivity findLostPeopleResultActivity) {
        this.activity = findLostPeopleResultActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.confirmDialog.dismiss();
        this.activity.uploadProgressDialog = ProgressDialog.show(this.activity, "正在上传", "正在上传，请稍候...");
        this.activity.uploadProgressDialog.show();
        ConnectivityManager con2 = (ConnectivityManager) this.activity.getSystemService("connectivity");
        // getActiveNetworkInfo returns null when no network is active, so the null check has to
        // come before isAvailable.
        boolean available = con2.getActiveNetworkInfo() != null && con2.getActiveNetworkInfo().isAvailable();
        if (available) {
            new Thread(this.activity.uploadTask).start();
        } else {
            this.activity.uploadProgressDialog.dismiss();
            this.activity.networkErrorDialog = new AlertDialog.Builder(this.activity).setTitle("网络连接失败").setMessage("网络连接不稳定，请稍后重试。").setPositiveButton("确认", new NetworkErrorOkListener(this.activity)).create();
            this.activity.networkErrorDialog.show();
        }
    }
}
