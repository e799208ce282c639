/*
 * Applies a choice from the selectable list's sort popup. It marks the row and closes the popup.
 * Only when the chosen key differs from sortMode does it store the outgoing adapter's selections
 * before switching. The key "name" shows the name list, and any other key loads the group list.
 */
package com.selnevio.lib.activity;

import android.view.View;
import android.widget.AdapterView;

import com.selnevio.lib.contact.FilterItem;

import java.util.ArrayList;

/**
 * 选择列表弹出菜单项点击监听器
 * 
 * 处理弹出菜单项点击事件
 */
final class BaseSelectableItemClickListener implements AdapterView.OnItemClickListener {
    final BaseSelectableListActivity activity;

    BaseSelectableItemClickListener(BaseSelectableListActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.popupAdapter.setSelectedPosition(position);
        activity.popupWindow.dismiss();
        String selectedKey = ((FilterItem) activity.groupList.get(position)).getKey();

        if (!activity.sortMode.equals(selectedKey)) {
            // In name mode getSelectedNames fills both selectedPhones and selectedNames. In group
            // mode the selected keys are kept in selectedGroups.
            if (activity.sortMode.equals("name")) {
                activity.selectedPhones = activity.nameAdapter.getSelectedNames();
                activity.selectedNames = activity.nameAdapter.getSelectedNames();
            } else {
                activity.selectedPhones = activity.memberAdapter.getSelectedNames();
                activity.selectedGroups = (ArrayList) activity.memberAdapter.getSelectedKeys();
            }

            activity.sortMode = selectedKey;
            if (!activity.sortMode.equals("name")) {
                activity.loadGroupList();
            } else {
                BaseSelectableListActivity.showNameList(activity);
            }
        }
    }
}
