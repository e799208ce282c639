/*
 * Reports upload failures for FindLostPeopleNumListActivity on the handler's thread. what 2 shows
 * a retry toast. what 3 closes the progress dialog and shows a network failure dialog whose
 * confirm button uses DismissUploadFailDialogListener. Other codes do nothing.
 */
package com.selnevio.ew.activity.contacts.list;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class NumListUploadHandler extends Handler {
    final FindLostPeopleNumListActivity activity;

    NumListUploadHandler(FindLostPeopleNumListActivity activity) {
        // The no-argument Handler constructor binds to the looper of the thread that creates this
        // object.
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // Code 2 leaves the progress dialog open; only code 3 dismisses it.
                Toast.makeText(activity, "上传失败，请重新上传",
                        Toast.LENGTH_LONG).show();
                break;
            case 3:
                activity.progressDialog.dismiss();
                activity.networkDialog = new AlertDialog.Builder(activity)
                        .setTitle("网络连接失败")
                        .setMessage("网络连接不稳定，请稍后重试。")
                        .setPositiveButton("确认",
                                new DismissUploadFailDialogListener(activity))
                        .create();
                activity.networkDialog.show();
        }
    }
}
