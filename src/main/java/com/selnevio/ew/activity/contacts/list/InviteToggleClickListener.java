/*
 * Select-all toggle on the invite screen. Each tap flips the static allSelected flag and asks the
 * contact adapter to select or deselect every row, passing it the activity's static sendHint and
 * selectAllHint.
 */
package com.selnevio.ew.activity.contacts.list;

import android.view.View;

final class InviteToggleClickListener implements android.view.View.OnClickListener {
	final FindLostPeopleInviteActivity activity;
	
    InviteToggleClickListener(FindLostPeopleInviteActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Before the adapter exists, a tap does nothing and the flag keeps its value.
        if (activity.contactAdapter != null) {
            if (FindLostPeopleInviteActivity.allSelected) {
            	activity.contactAdapter.deselectAll(FindLostPeopleInviteActivity.sendHint, FindLostPeopleInviteActivity.selectAllHint);
            	FindLostPeopleInviteActivity.allSelected = false;
            } else {
            	activity.contactAdapter.selectAll(FindLostPeopleInviteActivity.sendHint, FindLostPeopleInviteActivity.selectAllHint);
            	FindLostPeopleInviteActivity.allSelected = true;
            }
        }
    }
}
