package com.selnevio.ew.activity.contacts.chat;

final class SyncRunnable implements Runnable {
	SyncRunnable(AddGroupMember addgroupmember) {
		owner = addgroupmember;
	}

	@Override
	public final void run() {
		AddGroupMember.access$4900(owner);
	}

	final AddGroupMember owner;
}
