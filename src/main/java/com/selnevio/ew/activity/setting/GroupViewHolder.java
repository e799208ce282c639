/*
 * Caches the name text and delete icon of one inflated group row; it is stored in the row's tag
 * for reuse.
 */
package com.selnevio.ew.activity.setting;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupViewHolder {

    GroupViewHolder(GroupListAdapter groupListAdapter) {
        adapter = groupListAdapter;
    }

    public TextView groupNameView; // 组织名称

    public ImageView deleteButton; // 删除按钮

    final GroupListAdapter adapter;
}
