/*
 * Select-all button handler that flips the result activity's allSelected flag and selects or
 * clears every adapter row to match, then refreshes the button text. Only the flag is consulted,
 * so it must stay in step with the adapter's real selection state.
 */
package com.selnevio.ew.activity.contacts.list;

import android.view.View;

/** 全选按钮点击事件.
 */
final class ToggleSelectClickListener implements View.OnClickListener {
    final FindLostPeopleResultActivity activity;

    /**
     * 构造方法.
     *
     * @param findLostPeopleResultActivity 结果界面
     */
    ToggleSelectClickListener(FindLostPeopleResultActivity findLostPeopleResultActivity) {
        this.activity = findLostPeopleResultActivity;
    }


    @Override
    public final void onClick(View v) {
        if (!this.activity.allSelected) {
            this.activity.adapter.selectAll();
            this.activity.allSelected = true;
        } else {

            this.activity.adapter.deselectAll();
            this.activity.allSelected = false;
        }
        this.activity.updateSelectAllText();
    }
}
