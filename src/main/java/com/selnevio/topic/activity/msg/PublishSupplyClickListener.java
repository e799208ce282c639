/*
 * Click handler for the supply-info publish button. It checks the input and, if the checks pass,
 * shows a progress dialog and starts the activity's refreshTask on a new thread.
 */
package com.selnevio.topic.activity.msg;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

final class PublishSupplyClickListener implements android.view.View.OnClickListener {
    final Msg_supply_info activity;

    PublishSupplyClickListener(Msg_supply_info msgSupplyInfo) {
        activity = msgSupplyInfo;
    }

    @Override
    public final void onClick(View view) {
        // Group membership is checked first, so a user outside the selected group is refused even
        // when text has been entered.
        if (!activity.database.isInGroup(activity.userId, activity.selectedGroupId)) {
            Toast.makeText(activity, "对不起，您不在该组织中，无法发布信息", Toast.LENGTH_SHORT).show();
        } else if (activity.supplyEdit.getText().toString().equals("") && activity.demandEdit.getText().toString().equals("")) {
            Toast.makeText(activity, "请输入发布内容", Toast.LENGTH_LONG).show();
        } else {
            // Each accepted click makes a new dialog and stores it in the activity's field,
            // replacing any earlier one.
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setTitle("请稍等");
            activity.progressDialog.setMessage("正在发布，请稍等...");
            activity.progressDialog.show();
            // Publishing goes ahead when at least one of the supply or demand fields is non-empty.
            Thread thread = new Thread(activity.refreshTask);
            thread.start();
        }
    }
}
