/*
 * Dialog button handler that closes the current dialog and then opens the activity's send-mode
 * dialog, ignoring which button was pressed.
 */
package com.selnevio.lib.activity;

import android.content.DialogInterface;

/**
 * 聊天群组添加成员对话框取消监听器
 * 
 * 处理对话框取消事件
 */
final class AddMemberDismissListener implements DialogInterface.OnClickListener {
    final AddMemberListActivity activity;

    AddMemberDismissListener(AddMemberListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AddMemberListActivity.showSendModeDialog(activity);
    }
}
