/*
 * Signup button handler on the detail screen. When activity.signedUp is false, it shows a progress
 * dialog and runs signupRunnable on a new thread. When signedUp is true, it only shows a short
 * toast and starts nothing.
 */
package com.selnevio.topic.activity.msg;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

final class SignupClickListener implements View.OnClickListener
{
    final ActivityMsgDetailActivity activity;

    SignupClickListener(ActivityMsgDetailActivity detailActivity)
    {
        activity = detailActivity;
    }

    @Override
    public final void onClick(View view)
    {
        if (!activity.signedUp)
        {
            // Only the progress text depends on activityInfo.isSignedUp(); the same signupRunnable
            // runs in both cases.
            activity.progressDialog = ProgressDialog.show(activity, "\u8BF7\u7A0D\u5019", activity.activityInfo.isSignedUp() ? "\u6B63\u5728\u53D6\u6D88\u62A5\u540D\uFF0C\u8BF7\u7A0D\u7B49..." : "\u6B63\u5728\u62A5\u540D\uFF0C\u8BF7\u7A0D\u7B49...");
            (new Thread(activity.signupRunnable)).start();
            return;
        } else
        {
            Toast.makeText(activity, "\u4F60\u5DF2\u7B7E\u5230\uFF0C\u4E0D\u80FD\u53D6\u6D88\u62A5\u540D\uFF01", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
