/*
 * Checks or unchecks every child of one group when that group's check box in a
 * SelectableExpandListAdapter is clicked, then refreshes the shared header texts. The choice
 * depends only on the group's selected count: zero means select all children, anything else means
 * clear them, so a partly selected group is cleared. getGroupView binds a new listener with the
 * group position on each draw.
 */
package com.selnevio.lib.utils.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.selnevio.lib.contact.ContactGroup;
import com.selnevio.lib.contact.GroupInfo;

import java.util.List;

final class GroupCheckListener2 implements OnClickListener {
    final SelectableExpandListAdapter adapter;
    /** 分组表项对应的索引值 */
    private final int groupPosition;

    /**
     * 构造函数
     */
    GroupCheckListener2(SelectableExpandListAdapter mAdapter,final int groupPosition) {
        this.adapter=mAdapter;
        this.groupPosition = groupPosition;
    }

    public void onClick(View v) {
        ContactGroup group = (ContactGroup) adapter.groups.get(groupPosition);
        List childGroup = (List) adapter.children.get(groupPosition);
        int childCount = childGroup.size();

        // Only children whose state actually changes are touched, so the selection lists gain no
        // duplicates and lose nothing extra.
        if (group.getSelectedCount() == 0) {
            // set all children as selected
            for (int childIndex = 0; childIndex < childCount; ++childIndex) {
                GroupInfo item = (GroupInfo) childGroup.get(childIndex);
                if (!item.isExpanded()) {
                    item.setExpanded(true);
                    adapter.selectedNames.add(item.getGroupNote());
                    adapter.selectedItems.add(item);
                    adapter.selectedKeys.add(item.getGroupId() + "");
                }
            }
            group.setSelectedCount(group.getSize());
        } else {
            // set all children as not selected
            for (int childIndex = 0; childIndex < childCount; ++childIndex) {
                GroupInfo item = (GroupInfo) childGroup.get(childIndex);
                if (item.isExpanded()) {
                    item.setExpanded(false);
                    adapter.selectedNames.remove(item.getGroupNote());
                    adapter.selectedItems.remove(item);
                    adapter.selectedKeys.remove(item.getGroupId() + "");
                }
            }
            group.setSelectedCount(0);
        }
        // Same header update as the child listener: a non-empty selection shows the title with its
        // count, a full selection (size equal to totalCount) sets the target flag false and shows
        // the deselect-all label, and an empty one restores the plain title and select-all label.
        if (adapter.selectedNames.size() != 0) {
            adapter.countView.setText(adapter.title + "（" + adapter.selectedNames.size() + "）");
            if (adapter.selectedNames.size() == adapter.totalCount) {
                adapter.setAllChecked(false);
                adapter.selectAllView.setText("取消全选");
            }
        } else {
            adapter.countView.setText(adapter.title);
            adapter.setAllChecked(true);
            adapter.selectAllView.setText("全选");
        }
        adapter.notifyDataSetChanged();
    }
}
