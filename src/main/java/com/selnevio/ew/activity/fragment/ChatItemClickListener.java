/*
 * Opens the chat screen for a tapped row of the fragment's chat list and slides it in from the
 * right.
 */
package com.selnevio.ew.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.chat.ChatActivity;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.contact.GroupInfo2;

final class ChatItemClickListener implements AdapterView.OnItemClickListener {
	
	final ChatListFragment owner;
	
	ChatItemClickListener(ChatListFragment owner) {
		this.owner = owner;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	      // position is used directly as an index into owner.items, so the list's rows must line
	      // up one-to-one with that list; the chat id comes from getSortOrder.
	      int chatId = ((GroupInfo2)owner.items.get(position)).getSortOrder();
	      Intent intent = new Intent(owner.getActivity(), ChatActivity.class);
	      intent.putExtra("name", ((GroupInfo2)owner.items.get(position)).getLinkUrl());
	      intent.putExtra("chatid", chatId);
	      intent.putExtra("chatType", ((GroupInfo2)owner.items.get(position)).getSize());
	      intent.putExtra("chatAvatar", ((GroupInfo2)owner.items.get(position)).getImageUrl());
	      // The selected group id is read from MainActivity's static groupAdapter at the moment of
	      // the click.
	      intent.putExtra("selectedGid", MainActivity.groupAdapter.getSubId());
	      String logMsg = "会话列表的chattype：" + ((GroupInfo2)owner.items.get(position)).getSize();
	      owner.getActivity().startActivity(intent);
	      owner.getActivity().overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft);
	   }
}
