/*
 * Dialog button handler on the add-member screen that closes the dialog and then asks the activity
 * to load members, whichever button was pressed.
 */
package com.selnevio.lib.activity;

import android.content.DialogInterface;

/**
 * 聊天群组添加成员取消按钮点击监听器
 * 
 * 处理取消按钮点击事件
 */
final class AddMemberCancelClickListener implements DialogInterface.OnClickListener {
    final AddMemberListActivity activity;

    AddMemberCancelClickListener(AddMemberListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.loadMembers();
    }
}
