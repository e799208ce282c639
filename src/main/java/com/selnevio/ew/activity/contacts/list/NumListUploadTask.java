/*
 * Runnable that calls the static FindLostPeopleNumListActivity.uploadContacts with its activity,
 * so the upload runs on whichever thread starts it.
 */
package com.selnevio.ew.activity.contacts.list;

final class NumListUploadTask implements Runnable {
    final FindLostPeopleNumListActivity activity;

    NumListUploadTask(FindLostPeopleNumListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        FindLostPeopleNumListActivity.uploadContacts(activity);
    }
}
