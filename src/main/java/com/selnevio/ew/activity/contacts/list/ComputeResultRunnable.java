/*
 * Reloads the result activity's contact data off the UI thread, then signals completion through
 * the activity's handler. It clears contactList and selectedList, rebuilds contactList from the
 * database for the activity's user and group, and derives selectedList from it through
 * ContactUtils.loadContacts. It then sends message 1, which FindLostPeopleResultHandler uses to
 * bind the list and close the progress dialog.
 */
package com.selnevio.ew.activity.contacts.list;

import com.selnevio.lib.utils.utils.ContactUtils;

/**
 * 计算结果集合逻辑.
 */
final class ComputeResultRunnable implements Runnable {
    final FindLostPeopleResultActivity activity;

    ComputeResultRunnable(FindLostPeopleResultActivity findLostPeopleResultActivity) {
        this.activity = findLostPeopleResultActivity;
    }

    /**
     * 执行线程方法.
     *
     */
    @Override
    public final void run() {
        // The start time is passed to ContactUtils.loadContacts together with the freshly loaded
        // contact list.
        long start = System.currentTimeMillis();

        this.activity.contactList = null;
        this.activity.selectedList = null;
        this.activity.contactList = ContactUtils.loadContactsFromDb(this.activity.dbHelper,
                this.activity.userId, this.activity.groupId);
        this.activity.selectedList = ContactUtils.loadContacts(this.activity,
                this.activity.contactList, start);
        this.activity.handler.sendEmptyMessage(1);
    }
}
