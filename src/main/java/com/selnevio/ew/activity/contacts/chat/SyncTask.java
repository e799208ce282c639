/*
 * AsyncTask that runs owner.addChatMembers() on a background thread and returns null; it does no
 * work before or after execution.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.os.AsyncTask;

final class SyncTask extends AsyncTask {
	SyncTask(AddGroupMember addgroupmember) {
		super();
		owner = addgroupmember;
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		owner.addChatMembers();
		return null;
	}

	final AddGroupMember owner;
}
