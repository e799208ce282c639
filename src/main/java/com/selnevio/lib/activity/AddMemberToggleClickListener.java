/*
 * Selects or clears every row in the adapter that matches sortMode, taking the direction from the
 * static flag isSelectionEnabled. The "name" mode uses nameAdapter, and every other mode uses
 * memberAdapter.
 */
package com.selnevio.lib.activity;

import android.view.View;

/**
 * 聊天群组添加成员切换按钮点击监听器
 * 
 * 处理全选/取消全选按钮点击事件
 */
final class AddMemberToggleClickListener implements View.OnClickListener {
    final AddMemberListActivity activity;

    AddMemberToggleClickListener(AddMemberListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // The flag is read through the class, so it is shared by every instance of the activity.
        if (AddMemberListActivity.isSelectionEnabled) {
            if (activity.sortMode.equals("name")) {
                activity.nameAdapter.selectAll();
            } else {
                activity.memberAdapter.selectAll();
            }
        } else if (activity.sortMode.equals("name")) {
            activity.nameAdapter.deselectAll();
        } else {
            activity.memberAdapter.deselectAll();
        }
    }
}
