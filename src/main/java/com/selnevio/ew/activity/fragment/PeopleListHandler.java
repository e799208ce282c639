/*
 * Rebuilds the contact list when message 1 arrives, which UserUpdateParseTask posts after saving
 * user fields. It reloads admins and group members for the current sub-group into MainActivity and
 * wraps MainActivity.contacts and letters in a new PeopleListAdapter. It attaches the adapter if
 * the list view exists and then refreshes both badges.
 */
package com.selnevio.ew.activity.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.topic.PeopleListAdapter;

import java.util.List;

final class PeopleListHandler extends Handler {
	
	final PeopleListFragment fragment;
	
	PeopleListHandler(PeopleListFragment fragment) {
		this.fragment = fragment;
	}
	
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 刷新联系人列表
			MainActivity.loadContactCursors(
					MainActivity.chatDb.queryAdmins(
							MainActivity.chatDb.getLoginId(), MainActivity.groupAdapter.getSubId()),
					MainActivity.chatDb.queryGroupMembers(
							MainActivity.chatDb.getLoginId(), MainActivity.groupAdapter.getSubId()));
			// These are read only after loadContactCursors has run.
			List localContacts = MainActivity.contacts;
			List groups = MainActivity.letters;
			MainActivity.chatDb.countMembers(MainActivity.chatDb.getLoginId(),
					MainActivity.groupAdapter.getSubId());
			MainActivity.peopleAdapter = new PeopleListAdapter(fragment.getActivity(), localContacts, groups, new boolean[2], fragment.showAllGroups);
			// listView is null until PeopleListFragment.onActivityCreated has run, but the new
			// adapter is still stored in MainActivity.peopleAdapter.
			if (MainActivity.listView != null) {
				MainActivity.listView.setVisibility(View.VISIBLE);
				MainActivity.listView.setAdapter(MainActivity.peopleAdapter);
			}
			MainActivity.updateNoticeBadge(MainActivity.chatDb);
			MainActivity.updateChatBadge(MainActivity.chatDb);
			break;
		}
	}
}
