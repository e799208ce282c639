/*
 * Click handler on the selectable list whose only action is to open the activity's sort popup via
 * showSortPopup.
 */
package com.selnevio.lib.activity;

import android.view.View;

/**
 * 选择列表全选点击监听器
 * 
 * 处理全选按钮点击事件
 */
final class BaseSelectableSelectAllClickListener implements View.OnClickListener {
    final BaseSelectableListActivity activity;

    BaseSelectableSelectAllClickListener(BaseSelectableListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        BaseSelectableListActivity.showSortPopup(activity);
    }
}
