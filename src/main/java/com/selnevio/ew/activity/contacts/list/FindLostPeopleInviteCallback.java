/*
 * Shake callback. Each shake starts the search through FindLostPeopleActivity.startShake, then
 * records a bind-info row with the user id, the group id and the current time in whole seconds.
 */
package com.selnevio.ew.activity.contacts.list;

import com.selnevio.lib.utils.sensor.ShakeListener;

final class FindLostPeopleInviteCallback implements ShakeListener {
	final FindLostPeopleActivity activity;
	
    FindLostPeopleInviteCallback(FindLostPeopleActivity activity) {
        this.activity = activity;
    }

    public final void onShake() {
    	FindLostPeopleActivity.startShake(activity);
    	activity.database.insertBindInfo(activity.userId, 52, activity.groupId, "", System.currentTimeMillis()/1000L);
    }
}
