/*
 * Handles a click on one row's check box in SendableListAdapter. It stores the box's new state in
 * the item's enabled flag and adds or removes the item's content in the adapter's selected list.
 * It then rewrites the send and select-all labels held as static fields of
 * FindLostPeopleInviteActivity, which must already be set.
 */
package com.selnevio.lib.utils.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.selnevio.ew.activity.contacts.list.FindLostPeopleInviteActivity;
import com.selnevio.lib.contact.SelectItem;

final class SendableItemClickListener implements OnClickListener {

    final SendableListAdapter adapter;
    /** 列表项的视图 */
    private final ItemViewHolder holder;
    /** 条目的位置 */
    private final int position;

    /**
     * 构造函数
     */
    SendableItemClickListener(SendableListAdapter mAdapter,
            final ItemViewHolder holder, final int position) {
        this.adapter=mAdapter;
        this.holder = holder;
        this.position = position;
    }

    public void onClick(View v) {
        // The check box has already toggled itself by the time onClick runs, so its state is the
        // new choice.
        boolean checked = holder.checkBox.isChecked();
        holder.checkBox.setChecked(checked);
        SelectItem item = (SelectItem) adapter.items.get(position);
        item.setEnabled(checked);
        if (checked) {
            adapter.selected.add(item.getContent());
        } else {
            adapter.selected.remove(item.getContent());
        }

        if (adapter.selected.size() != 0) {
            // There is no notifyDataSetChanged call; the check box already shows the new state.
            FindLostPeopleInviteActivity.sendHint.setText("发送（"+ adapter.selected.size() + "）");
            // allSelected is true only when the selection size equals the item count: with 4
            // items, the fourth check shows 发送（4） and the deselect-all label.
            if (adapter.selected.size() == adapter.items.size()) {
                FindLostPeopleInviteActivity.allSelected = true;
                FindLostPeopleInviteActivity.selectAllHint.setText("取消全选");
            } else {
                FindLostPeopleInviteActivity.allSelected = false;
                FindLostPeopleInviteActivity.selectAllHint.setText("全选");
            }
        } else {
            FindLostPeopleInviteActivity.sendHint.setText("发送");
            FindLostPeopleInviteActivity.allSelected = false;
            FindLostPeopleInviteActivity.selectAllHint.setText("全选");
        }
    }
}
