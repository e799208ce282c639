package com.selnevio.ew.activity.fragment;

import android.content.DialogInterface;

import com.selnevio.lib.contact.ChatItem;

final class DeleteChatListener implements DialogInterface.OnClickListener {
	
	final ChatListFragment owner;
	int position;
	
	DeleteChatListener(ChatListFragment owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String logMsg = "which====" + which;
	    owner.dataSource.deleteChat(owner.userId, ((ChatItem)owner.chatList.get(which + 1)).getSortOrder());
	    owner.chatList.remove(position);
	    owner.adapter.notifyDataSetChanged();
	}
}
