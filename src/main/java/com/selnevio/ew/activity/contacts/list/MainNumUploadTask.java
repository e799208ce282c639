/*
 * Runnable that calls the static FindLostPeopleMainNumActivity.uploadContacts with its activity,
 * so the upload runs on whichever thread starts it.
 */
package com.selnevio.ew.activity.contacts.list;

final class MainNumUploadTask implements Runnable {
    final FindLostPeopleMainNumActivity activity;

    MainNumUploadTask(FindLostPeopleMainNumActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        FindLostPeopleMainNumActivity.uploadContacts(activity);
    }
}
