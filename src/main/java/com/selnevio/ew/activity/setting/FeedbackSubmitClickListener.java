/*
 * Submit button: it shows a blocking progress dialog, then runs the activity's feedback runnable
 * on a new thread so the request stays off the UI thread.
 */
package com.selnevio.ew.activity.setting;

import android.app.ProgressDialog;
import android.view.View;

final class FeedbackSubmitClickListener implements View.OnClickListener {
    
    FeedbackSubmitClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.progressDialog = ProgressDialog.show(activity, "请稍等", "正在提交您的意见，请稍等...");
        (new Thread(activity.runnable)).start();
    }

    final FeedbackActivity activity;
}
