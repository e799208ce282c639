package com.selnevio.ew.activity.contacts.list;

final class GroupListRefresher implements Runnable {
    final GroupListLoader owner;

    GroupListRefresher(GroupListLoader grouplistloader) {
        owner = grouplistloader;
    }

    @Override
    public final void run() {
        MainActivity.chatDb.refreshBirthdayInfo(MainActivity.loginId);
        owner.activity.handler.sendEmptyMessage(20);
    }
}
