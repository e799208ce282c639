/*
 * On click, starts MsgDetailSignupTask only when AppConfig.useJsonApi is true; with the
 * query-string API the button does nothing, as the task posts only to the JSON endpoint.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;

import com.selnevio.lib.config.AppConfig;

/**
 * NewsMsgDetailActivity：反馈按钮，仅在接口模式下提交反馈。
 */
final class MsgDetailSignupClickListener implements View.OnClickListener {
    final NewsMsgDetailActivity activity;

    MsgDetailSignupClickListener(NewsMsgDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (AppConfig.useJsonApi) {
            new MsgDetailSignupTask(activity).execute("");
        }
    }
}
