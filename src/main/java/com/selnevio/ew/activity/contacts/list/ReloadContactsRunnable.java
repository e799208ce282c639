package com.selnevio.ew.activity.contacts.list;

final class ReloadContactsRunnable implements Runnable {
    final ContactListHandler owner;

    ReloadContactsRunnable(ContactListHandler contactListHandler) {
        this.owner = contactListHandler;
    }

    @Override
    public final void run() {
        MainActivity.dbHelper.reloadContacts(MainActivity.currentUid);
        this.owner.activity.handler.sendEmptyMessage(20);
    }
}
