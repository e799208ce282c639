package com.selnevio.ew.activity.contacts.list;

import android.view.View;

final class InviteToggleClickListener implements android.view.View.OnClickListener {
	final FindLostPeopleInviteActivity activity;
	
    InviteToggleClickListener(FindLostPeopleInviteActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (activity.inviteAdapter != null) {
            if (FindLostPeopleInviteActivity.allSelected) {
            	activity.inviteAdapter.unselectAll(FindLostPeopleInviteActivity.inviteList, FindLostPeopleInviteActivity.selectedStates);
            	FindLostPeopleInviteActivity.allSelected = false;
            } else {
            	activity.inviteAdapter.selectAll(FindLostPeopleInviteActivity.inviteList, FindLostPeopleInviteActivity.selectedStates);
            	FindLostPeopleInviteActivity.allSelected = true;
            }
        }
    }
}
