/*
 * On a dialog button click, builds the group list if it is not yet loaded and then opens the
 * group.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.DialogInterface;

final class RefreshOnDismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RefreshOnDismissListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // This ensures the group list is built before openGroup runs.
        if (!this.activity.groupLoaded) {
            this.activity.initGroupList();
        }
        this.activity.openGroup();
    }
}
