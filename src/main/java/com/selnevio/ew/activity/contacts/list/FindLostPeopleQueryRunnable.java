/*
 * Query for the shake search. It reads the group's phone numbers from the database, resolves them
 * into contacts with the start time, stores the result in the static foundList, and then sends
 * message 1 so FindLostPeopleHandler can show it.
 */
package com.selnevio.ew.activity.contacts.list;

import com.selnevio.lib.utils.utils.ContactUtils;

final class FindLostPeopleQueryRunnable implements Runnable {
	final FindLostPeopleActivity activity;
	
    FindLostPeopleQueryRunnable(FindLostPeopleActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        long time = System.currentTimeMillis();
        activity.phoneNumbers = ContactUtils.loadContactsFromDb(activity.database, activity.userId, activity.groupId);
    	FindLostPeopleActivity.foundList = ContactUtils.loadContacts(activity, activity.phoneNumbers, time);
    	activity.handler.sendEmptyMessage(1);
    }
}
