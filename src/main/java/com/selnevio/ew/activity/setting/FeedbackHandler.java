/*
 * Turns the feedback task's result codes into UI on the handler's looper thread: 65537 means empty
 * input, 65538 means accepted, and 65539 means failed.
 */
package com.selnevio.ew.activity.setting;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class FeedbackHandler extends Handler {

    FeedbackHandler(FeedbackActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        // The dialog is dismissed first for every code, including the empty-input case where the
        // worker ends without making a request.
        activity.dismissProgressDialog();
        switch (msg.what) {
            case 65537:
                Toast.makeText(activity, "请输入意见", Toast.LENGTH_LONG).show();
                break;

            // Only this outcome leaves the screen, once the user presses the dialog's button.
            case 65538:
                (new android.app.AlertDialog.Builder(activity))
                        .setTitle("反馈成功")
                        .setMessage("您的反馈已收到,谢谢!")
                        .setPositiveButton("好，我知道了", new FeedbackResultDialogListener(this))
                        .create().show();
                break;

            case 65539:
                Toast.makeText(activity, "提交失败，请稍后重试", Toast.LENGTH_LONG).show();
                break;
        }
    }

    final FeedbackActivity activity;
}
