/*
 * Runnable that calls owner.addChatMembers() on whichever thread runs it.
 */
package com.selnevio.ew.activity.contacts.chat;

final class SyncRunnable implements Runnable {
	SyncRunnable(AddGroupMember addgroupmember) {
		owner = addgroupmember;
	}

	@Override
	public final void run() {
		owner.addChatMembers();
	}

	final AddGroupMember owner;
}
