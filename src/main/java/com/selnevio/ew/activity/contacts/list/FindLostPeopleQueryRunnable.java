package com.selnevio.ew.activity.contacts.list;

import com.selnevio.lib.utils.utils.ContactUtils;

final class FindLostPeopleQueryRunnable implements Runnable {
	final FindLostPeopleActivity activity;
	
    FindLostPeopleQueryRunnable(FindLostPeopleActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        long time = System.currentTimeMillis();
        FindLostPeopleActivity.localContacts = ContactUtils.hasPhone(activity.dbHelper, activity.uid, activity.gid);
    	activity.resultList = ContactUtils.loadContacts(activity, FindLostPeopleActivity.localContacts, time);
    	activity.handler.sendEmptyMessage(1);
    }
}
