/*
 * Opens the group option menu only when the selected list has type id 2 and offers at least two
 * menu items.
 */
package com.selnevio.ew.activity.contacts.list;

import android.view.View;

final class ExpandGroupClickListener implements View.OnClickListener {
    final MainActivity activity;

    ExpandGroupClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (MainActivity.groupAdapter != null && MainActivity.groupAdapter.getTypeId() == 2) {
            // A null list or a single entry leaves nothing to choose between, so the click returns
            // without showing the menu.
            if (this.activity.groupMenuItems == null || this.activity.groupMenuItems.size() <= 1) {
                return;
            } else {
            }
            this.activity.showGroupOptions();
        }
    }
}
