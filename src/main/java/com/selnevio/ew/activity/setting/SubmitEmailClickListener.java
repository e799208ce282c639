package com.selnevio.ew.activity.setting;

import android.app.ProgressDialog;
import android.view.View;

final class SubmitEmailClickListener implements View.OnClickListener {

    SubmitEmailClickListener(CreateGroupSendEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.email = activity.emailInput.getText().toString().trim();

        if (activity.isValidEmail(activity.email)) {
            activity.progressDialog = ProgressDialog.show(activity, "请稍等", "正在提交，请稍候...");
            new Thread(activity.submitTask).start();
        }
    }

    final CreateGroupSendEmailActivity activity;
}
