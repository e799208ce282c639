/*
 * Handles a two-item dialog on the add-member screen by passing a phone list to the activity's
 * onMembersSelected, with the tapped index deciding which list is passed.
 */
package com.selnevio.lib.activity;

import android.content.DialogInterface;

/**
 * 聊天群组添加成员对话框点击监听器
 * 
 * 处理对话框按钮点击事件
 */
final class AddMemberDialogClickListener implements DialogInterface.OnClickListener {
    final AddMemberListActivity activity;

    AddMemberDialogClickListener(AddMemberListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Index 0 hands over the phones already saved in selectedPhones.
                activity.onMembersSelected(activity.selectedPhones);
                break;
            case 1:
                // Index 1 hands over a list built fresh by collectSelectedPhones, and any other
                // index does nothing.
                activity.onMembersSelected(AddMemberListActivity.collectSelectedPhones(activity));
                break;
            default:
                break;
        }
    }
}
