package com.selnevio.ew.activity.contacts.list;

import android.content.DialogInterface;

import com.selnevio.lib.utils.adapter.ChatListAdapter;

final class GroupRefreshClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    GroupRefreshClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.activity.refreshDialog.dismiss();
        MainActivity.groupListBuilder.addGroups(MainActivity.currentUid, MainActivity.database.getGroups(MainActivity.currentUid), 0, 0);
        MainActivity.groupListBuilder.addPublicGroups(MainActivity.database.getPublicGroups(MainActivity.currentUid), 0, 0);
        MainActivity.groupList = MainActivity.groupListBuilder.getList();
        MainActivity.groupAdapter = new ChatListAdapter(this.activity, MainActivity.groupList, 0, 0);
        this.activity.groupListView.setAdapter(MainActivity.groupAdapter);
        if (MainActivity.groupList.size() == 2) {
            MainActivity.database.setUserFlag(MainActivity.currentUid, "hasgrouplist", 0);
            MainActivity.database.setUserFlag(MainActivity.currentUid, "haspgrouplist", 0);
        }
    }
}
