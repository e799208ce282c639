/*
 * Closes the new-group dialog and rebuilds the group list from the database. Group and phone
 * entries are reloaded into the contacts loader, and a fresh ChatListAdapter over the resulting
 * items is set on the list view.
 */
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
        this.activity.newGroupDialog.dismiss();
        MainActivity.contactsLoader.loadGroupEntries(MainActivity.loginId, MainActivity.chatDb.queryGroupNames(MainActivity.loginId), 0, 0);
        MainActivity.contactsLoader.loadPhoneEntries(MainActivity.chatDb.queryPageGroups(MainActivity.loginId), 0, 0);
        MainActivity.groupItems = MainActivity.contactsLoader.getGroupItems();
        MainActivity.groupAdapter = new ChatListAdapter(this.activity, MainActivity.groupItems, 0, 0);
        this.activity.groupListView.setAdapter(MainActivity.groupAdapter);
        // When exactly two items result, both stored group-list flags for the user are set to 0.
        if (MainActivity.groupItems.size() == 2) {
            MainActivity.chatDb.setIntField(MainActivity.loginId, "hasgrouplist", 0);
            MainActivity.chatDb.setIntField(MainActivity.loginId, "haspgrouplist", 0);
        }
    }
}
