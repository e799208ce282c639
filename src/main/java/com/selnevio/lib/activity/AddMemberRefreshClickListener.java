/*
 * Click handler on the add-member screen whose only action is to open the activity's sort popup
 * through showSortPopup.
 */
package com.selnevio.lib.activity;

import android.view.View;

/**
 * 聊天群组添加成员刷新点击监听器
 * 
 * 处理刷新按钮点击事件
 */
final class AddMemberRefreshClickListener implements View.OnClickListener {
    final AddMemberListActivity activity;

    AddMemberRefreshClickListener(AddMemberListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        AddMemberListActivity.showSortPopup(activity);
    }
}
