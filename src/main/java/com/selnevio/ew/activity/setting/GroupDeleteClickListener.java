/*
 * Delete icon listener for one list row: it records the row's group type, id and position on the
 * activity, then shows a confirmation dialog whose text depends on the type. The confirm button
 * hands off to DeleteGroupConfirmListener, which reads those same activity fields, so they must be
 * set before the dialog opens.
 */
package com.selnevio.ew.activity.setting;

import android.app.AlertDialog;
import android.view.View;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.GroupItem;

final class GroupDeleteClickListener implements View.OnClickListener {

    GroupDeleteClickListener(GroupListAdapter adapter, int i) {
        this.adapter = adapter;
        position = i;
    }

    public final void onClick(View arg0) {
        adapter.activity.selectedType = ((GroupItem) adapter.groups.get(position)).getType();
        adapter.activity.selectedGroupId = ((GroupItem) adapter.groups.get(position)).getGroupId();
        // ManageGroupHandler removes the entry at this index after a successful delete.
        adapter.activity.selectedIndex = position;
        if (adapter.activity.selectedType == AppConfig.GROUP_TYPE_CONTACT) {
            // The cancel button has no listener, so it only closes the dialog.
            adapter.activity.alertDialog = (new android.app.AlertDialog.Builder(adapter.context))
                    .setTitle("请确认").setMessage("删除组织以后，您的信息将会从该组织删除，您将无法获取该组织的通讯录和活动通知。是否要删除该组织？")
                    .setPositiveButton("删除", new DeleteGroupConfirmListener(adapter.activity))
                    .setNegativeButton("取消", null).create();
        } else if (adapter.activity.selectedType == AppConfig.GROUP_TYPE_PHONE) {
            adapter.activity.alertDialog = (new android.app.AlertDialog.Builder(adapter.context))
                    .setTitle("请确认").setMessage("删除常用电话后，您将无法再获得该组电话。是否要删除常用电话？")
                    .setPositiveButton("删除", new DeleteGroupConfirmListener(adapter.activity))
                    .setNegativeButton("取消", null).create();
        }
        adapter.activity.alertDialog.show();
    }

    final GroupListAdapter adapter;

    private final int position;
}
