package com.selnevio.ew.activity.contacts.list;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Receives upload results. what 1 is failure and shows a retry toast, what 2 is success. Both
 * dismiss progress and call onUploadFinished. Other codes are ignored.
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
