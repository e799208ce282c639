/*
 * Deletes the chat at a fixed list position when the confirm dialog's button is clicked.
 */
package com.selnevio.ew.activity.fragment;

import android.content.DialogInterface;

import com.selnevio.lib.contact.GroupInfo2;

final class DeleteChatListener implements DialogInterface.OnClickListener {
	
	final ChatListFragment owner;
	int position;
	
	DeleteChatListener(ChatListFragment owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	public final void onClick(DialogInterface dialog, int which) {
	    // The chat id is read from items before that entry is removed; position must still point
	    // at the same chat as when the dialog was built.
	    owner.database.deleteChat(owner.userId, ((GroupInfo2)owner.items.get(position)).getSortOrder());
	    owner.items.remove(position);
	    owner.adapter.notifyDataSetChanged();
	}
}
