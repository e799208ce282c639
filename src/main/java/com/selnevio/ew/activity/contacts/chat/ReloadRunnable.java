package com.selnevio.ew.activity.contacts.chat;

final class ReloadRunnable implements Runnable {
	ReloadRunnable(AddGroupMember addgroupmember) {
		owner = addgroupmember;
	}

	@Override
	public final void run() {
		AddGroupMember.access$4800(owner);
	}

	final AddGroupMember owner;
}
