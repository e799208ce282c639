/*
 * Checks the recipient count before sending. No recipients gives a toast, 20 or more opens a
 * confirm dialog first, and fewer goes straight to the send-mode dialog.
 */
package com.selnevio.lib.activity;

import android.view.View;
import android.widget.Toast;

/**
 * 选择列表发送按钮点击监听器
 * 
 * 处理发送按钮点击事件
 */
final class BaseSelectableSendClickListener implements View.OnClickListener {
    final BaseSelectableListActivity activity;

    BaseSelectableSendClickListener(BaseSelectableListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // The save runs before selectedPhones is read, so the count uses the state it leaves.
        BaseSelectableListActivity.saveSelectionState(activity);
        int recipientCount = activity.selectedPhones.size();
        if (recipientCount == 0) {
            Toast.makeText(activity, "请选择接收人", Toast.LENGTH_LONG).show();
        } else if (recipientCount >= 20) {
            BaseSelectableListActivity.showSendConfirmDialog(activity, recipientCount);
        } else {
            BaseSelectableListActivity.showSendModeDialog(activity);
        }
    }
}
