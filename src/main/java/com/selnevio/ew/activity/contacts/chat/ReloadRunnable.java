/*
 * Runnable that calls owner.createChat() on whichever thread runs it.
 */
package com.selnevio.ew.activity.contacts.chat;

final class ReloadRunnable implements Runnable {
	ReloadRunnable(AddGroupMember addgroupmember) {
		owner = addgroupmember;
	}

	@Override
	public final void run() {
		owner.createChat();
	}

	final AddGroupMember owner;
}
