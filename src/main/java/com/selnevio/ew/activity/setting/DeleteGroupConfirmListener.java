/*
 * Confirms a group deletion by showing a progress dialog worded for the selected group type, then
 * starting a DeleteGroupThread with the activity's current selection.
 */
package com.selnevio.ew.activity.setting;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.selnevio.lib.config.AppConfig;

public final class DeleteGroupConfirmListener implements DialogInterface.OnClickListener {

    public DeleteGroupConfirmListener(ManageGroupActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (activity.selectedType == AppConfig.GROUP_TYPE_CONTACT) {
            activity.progressDialog = ProgressDialog.show(activity, "请稍等", "正在删除组织，请稍等...");
        } else if (activity.selectedType == AppConfig.GROUP_TYPE_PHONE) {
            activity.progressDialog = ProgressDialog.show(activity, "请稍等", "正在删除常用电话分组，请稍等...");
        }
        (new DeleteGroupThread(activity, activity.selectedType, activity.selectedGroupId)).start();

    }

    final ManageGroupActivity activity;
}
