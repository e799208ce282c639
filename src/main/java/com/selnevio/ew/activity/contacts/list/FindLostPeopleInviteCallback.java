package com.selnevio.ew.activity.contacts.list;

import com.selnevio.lib.utils.sensor.ShakeListener;

final class FindLostPeopleInviteCallback implements ShakeListener {
	final FindLostPeopleActivity activity;
	
    FindLostPeopleInviteCallback(FindLostPeopleActivity activity) {
        this.activity = activity;
    }

    public final void onShake() {
    	activity.onShakeStarted();
    	activity.dbHelper.insertRecord(activity.uid, 52, activity.gid, "", System.currentTimeMillis()/1000L);
    }
}
