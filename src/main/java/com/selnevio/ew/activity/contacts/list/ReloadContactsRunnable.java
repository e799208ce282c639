/*
 * Refreshes the user's birthday info in the local database, then sends message 20 to the
 * activity's handler, so the handler runs after the data has been updated.
 */
package com.selnevio.ew.activity.contacts.list;

final class ReloadContactsRunnable implements Runnable {
    final ContactListHandler owner;

    ReloadContactsRunnable(ContactListHandler contactListHandler) {
        this.owner = contactListHandler;
    }

    @Override
    public final void run() {
        MainActivity.chatDb.refreshBirthdayInfo(MainActivity.loginId);
        this.owner.activity.handler.sendEmptyMessage(20);
    }
}
