/*
 * Toggles one child row's checked state in a SelectableExpandListAdapter when its check box is
 * clicked. It keeps the adapter's three selection lists, the parent group's selected count and the
 * header texts in step. getChildView creates one listener per bind with the row's group and child
 * positions.
 */
package com.selnevio.lib.utils.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.selnevio.lib.contact.ContactGroup;
import com.selnevio.lib.contact.GroupInfo;

import java.util.List;

final class ChildCheckListener2 implements OnClickListener {

    /**
     * Adapter whose package-visible lists and views this listener edits directly.
     */
    final SelectableExpandListAdapter adapter;
    /** 分组表项对应的索引值 */
    private final int  groupPosition;
    /** 项目对应的索引值 */
    private final int childPosition;

    /**
     * 构造函数
     */
    ChildCheckListener2(SelectableExpandListAdapter mAdapter,final int groupPosition, final int childPosition) {
        this.adapter=mAdapter ;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    public void onClick(View v) {
        GroupInfo item = (GroupInfo) ((List) adapter.children.get(groupPosition)).get(childPosition);
        ContactGroup group = (ContactGroup) adapter.groups.get(groupPosition);
        // The item's expanded flag holds its checked state; each branch flips it and adds or
        // removes the same note, item and id string, so the three lists stay parallel.
        if (item.isExpanded()) {
            item.setExpanded(false);
            group.decrementSelectedCount();
            adapter.selectedNames.remove(item.getGroupNote());
            adapter.selectedItems.remove(item);
            adapter.selectedKeys.remove(item.getGroupId() + "");
        } else {
            item.setExpanded(true);
            group.incrementSelectedCount();
            adapter.selectedNames.add(item.getGroupNote());
            adapter.selectedItems.add(item);
            adapter.selectedKeys.add(item.getGroupId() + "");
        }
        // With totalCount 5 and the fifth child now checked, the header reads the title plus （5）,
        // the target flag becomes false and the label switches to deselect-all.
        if (adapter.selectedNames.size() != 0) {
            adapter.countView.setText(adapter.title + "（" + adapter.selectedNames.size() + "）");
            if (adapter.selectedNames.size() == adapter. totalCount) {
                adapter.setAllChecked(false);
                adapter.selectAllView.setText("取消全选");
            }
        } else {
            adapter.countView.setText(adapter.title);
            adapter.setAllChecked(true);
            adapter.selectAllView.setText("全选");
        }

        // Redraws rows so the group check box reflects the new selected count.
        adapter.notifyDataSetChanged();
    }
}
