/*
 * Dialog button handler for the selectable list that ignores which button was pressed and always
 * opens the activity's send-mode dialog.
 */
package com.selnevio.lib.activity;

import android.content.DialogInterface;

/**
 * 选择列表对话框点击监听器
 * 
 * 处理对话框按钮点击事件
 */
final class BaseSelectableDialogClickListener implements DialogInterface.OnClickListener {
    final BaseSelectableListActivity activity;

    BaseSelectableDialogClickListener(BaseSelectableListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        BaseSelectableListActivity.showSendModeDialog(activity);
    }
}
