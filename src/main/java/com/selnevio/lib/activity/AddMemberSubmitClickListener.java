/*
 * Checks the add-member selection before going on. It saves and gathers the selection and counts
 * the unregistered picks, then either shows a toast, opens an invite dialog or calls loadMembers.
 */
package com.selnevio.lib.activity;

import android.view.View;
import android.widget.Toast;

/**
 * 聊天群组添加成员提交按钮点击监听器
 * 
 * 处理提交按钮点击事件
 */
final class AddMemberSubmitClickListener implements View.OnClickListener {
    final AddMemberListActivity activity;

    AddMemberSubmitClickListener(AddMemberListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // The save and the collection run before the checks below, which read selectedPhones and
        // selectedItems.
        AddMemberListActivity.saveSelectionState(activity);
        AddMemberListActivity.collectSelectedItems(activity);
        int newMemberCount = AddMemberListActivity.countUnregistered(activity);
        
        if (activity.selectedPhones.size() == 0) {
            Toast.makeText(activity, "请选择聊天成员", Toast.LENGTH_LONG).show();
        } else {
            // Only registered picks count toward the limit of 300 minus chatNum. For example, 10
            // items with 3 unregistered gives 7, which is allowed while chatNum is at most 293.
            int addCount = activity.selectedItems.size() - newMemberCount;
            if (addCount == 0) {
                Toast.makeText(activity, "注册用户人数为0，请重新选择", Toast.LENGTH_LONG).show();
            } else if (addCount > 300 - activity.chatNum) {
                Toast.makeText(activity, "仅可再选择" + (300 - activity.chatNum) + "人，上限300人，请重新选择", Toast.LENGTH_LONG).show();
            } else if (newMemberCount > 0) {
                AddMemberListActivity.showInviteDialog(activity, newMemberCount);
            } else {
                activity.loadMembers();
            }
        }
    }
}
