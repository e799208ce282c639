/*
 * Applies a pick from the add-member sort popup. It marks the tapped row and closes the popup.
 * Only when the picked key differs from the current sortMode does it copy the selections out of
 * the adapter in use into the activity's fields and then switch modes. The key "name" shows the
 * name list, and any other key refreshes the group list. Picking the current mode again only
 * closes the popup.
 */
package com.selnevio.lib.activity;

import android.view.View;
import android.widget.AdapterView;

import com.selnevio.lib.contact.FilterItem;

import java.util.ArrayList;

/**
 * 聊天群组添加成员弹出菜单项点击监听器
 * 
 * 处理弹出菜单项点击事件
 */
final class AddMemberItemClickListener implements AdapterView.OnItemClickListener {
    final AddMemberListActivity activity;

    AddMemberItemClickListener(AddMemberListActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.popupAdapter.setSelectedPosition(position);
        activity.popupWindow.dismiss();
        // The popup row position indexes groupList directly, so the popup rows and groupList must
        // be in the same order.
        String selectedKey = ((FilterItem) activity.groupList.get(position)).getKey();
        
        if (!activity.sortMode.equals(selectedKey)) {
            // 保存当前选择状态
            if (activity.sortMode.equals("name")) {
                activity.selectedPhones = activity.nameAdapter.getSelectedNames();
                activity.selectedItems = activity.nameAdapter.getSelectedItems();
                activity.selectedNameItems = (ArrayList) activity.nameAdapter.getSelectedKeys();
            } else {
                activity.selectedPhones = activity.memberAdapter.getSelectedNames();
                activity.selectedItems = activity.memberAdapter.getSelectedItems();
                activity.selectedGroups = (ArrayList) activity.memberAdapter.getSelectedKeys();
            }
            
            // 切换排序模式
            activity.sortMode = selectedKey;
            // Any key other than "name" is handled as a group mode.
            if (!activity.sortMode.equals("name")) {
                activity.refreshGroupList();
            } else {
                AddMemberListActivity.showNameList(activity);
            }
        }
    }
}
