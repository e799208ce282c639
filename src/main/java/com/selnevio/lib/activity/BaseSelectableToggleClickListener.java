/*
 * Selects or clears all rows in the adapter for the current sortMode, with the direction set by
 * the static flag isSelectionEnabled. Name mode uses nameAdapter, and every other mode uses
 * memberAdapter.
 */
package com.selnevio.lib.activity;

import android.view.View;

/**
 * 选择列表切换按钮点击监听器
 * 
 * 处理全选/取消全选按钮点击事件
 */
final class BaseSelectableToggleClickListener implements View.OnClickListener {
    final BaseSelectableListActivity activity;

    BaseSelectableToggleClickListener(BaseSelectableListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (BaseSelectableListActivity.isSelectionEnabled) {
            if (activity.sortMode.equals("name")) {
                activity.nameAdapter.selectAll();
                // Returning here stops name mode from also touching memberAdapter below.
                return;
            }
            activity.memberAdapter.selectAll();
            activity.memberAdapter.getSelectedKeys();
            String message = "用户的ufid======" + activity.memberAdapter.getSelectedKeys().size();
        } else if (activity.sortMode.equals("name")) {
            activity.nameAdapter.deselectAll();
        } else {
            activity.memberAdapter.deselectAll();
        }
    }
}
