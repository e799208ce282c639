/*
 * Handles a click on one check box row in SelectableListAdapter2. It copies the box's new state
 * into the item's expanded flag, adds or removes the item in the adapter's selection lists, and
 * updates the header texts.
 */
package com.selnevio.lib.utils.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.selnevio.lib.contact.GroupInfo;

final class SelectableItemClickListener implements OnClickListener {

    final SelectableListAdapter2 adapter;
    private final ItemViewHolder holder;

    private final int position;

    SelectableItemClickListener(SelectableListAdapter2 mAdapter,final ItemViewHolder holder, final int position) {
        this.adapter=mAdapter;
        this.holder = holder;

        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Reads the state the check box already toggled to on click; no redraw is requested
        // afterwards.
        boolean checked = holder.checkBox.isChecked();
        holder.checkBox.setChecked(checked);
        ((GroupInfo) adapter.items.get(position)).setExpanded(checked);
        GroupInfo info = (GroupInfo) adapter.items.get(position);

        if (checked) {
            adapter.selectedNames.add(info.getGroupNote());
            // selectedItems is guarded against duplicates; selectedNames and selectedKeys are not,
            // and List.remove drops only the first equal entry.
            if (!adapter.selectedItems.contains(info)) {
                adapter.selectedItems.add(info);
            }
            adapter.selectedKeys.add(info.getGroupId()
                    + "");
        } else {
            adapter.selectedNames.remove(info.getGroupNote());
            if (adapter.selectedItems.contains(info)) {
                adapter.selectedItems.remove(info);
            }

            adapter.selectedKeys.remove(info.getGroupId()
                    + "");
        }

        if (adapter.selectedNames.size() != 0) {
            adapter.countView.setText(adapter.title + "（" + adapter.selectedNames.size() + "）");
            // A full selection means every row except titles: with 10 items and 2 disabled keys,
            // the selection is full at 8 names.
            if (adapter.selectedNames.size() == adapter.items.size()-adapter. disabledKeys.size()) {
                adapter.setAllChecked(false);
                adapter.selectAllView.setText("取消全选");
            }
        } else {
            adapter.countView.setText(adapter.title);
            adapter.setAllChecked(true);
            adapter.selectAllView.setText("全选");
        }

    }
}
