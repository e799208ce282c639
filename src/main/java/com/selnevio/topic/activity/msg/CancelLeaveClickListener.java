/*
 * Starts cancelling a leave request on click. It writes 2 to the detail activity's static
 * leaveAction, shows a progress dialog and then runs the activity's leaveRunnable on a new thread.
 */
package com.selnevio.topic.activity.msg;

import android.app.ProgressDialog;
import android.view.View;

final class CancelLeaveClickListener implements View.OnClickListener
{
    final ActivityMsgDetailActivity activity;

    CancelLeaveClickListener(ActivityMsgDetailActivity detailActivity)
    {
        activity = detailActivity;
    }

    @Override
    public final void onClick(View view)
    {
        // Written before the thread starts so that any reader of leaveAction on that thread sees
        // 2. LeaveClickListener writes 1 to the same static.
        ActivityMsgDetailActivity.leaveAction = 2;
        activity.progressDialog = ProgressDialog.show(activity, "\u8BF7\u7A0D\u5019", "\u6B63\u5728\u53D6\u6D88\u8BF7\u5047\uFF0C\u8BF7\u7A0D\u7B49...");
        (new Thread(activity.leaveRunnable)).start();
    }
}
