package com.selnevio.ew.activity.contacts.list;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Receives upload failures (a success opens the next screen directly). what 1 is a refused upload
 * and shows a retry toast, what 2 a network error. Both dismiss progress and show the network
 * dialog. Other codes are ignored.
 */
final class MainNumUploadHandler extends Handler {
    final FindLostPeopleMainNumActivity activity;

    MainNumUploadHandler(FindLostPeopleMainNumActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, "上传失败，请重新上传",
                    Toast.LENGTH_LONG).show();
            FindLostPeopleMainNumActivity.showNetworkErrorDialog(activity);
        } else if (msg.what == 2) {
            activity.progressDialog.dismiss();

            FindLostPeopleMainNumActivity.showNetworkErrorDialog(activity);
        }
    }
}
