package com.selnevio.ew.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.chat.ChatActivity;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.contact.ChatItem;

final class ChatItemClickListener implements AdapterView.OnItemClickListener {
	
	final ChatListFragment owner;
	
	ChatItemClickListener(ChatListFragment owner) {
		this.owner = owner;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	      int chatId = ((ChatItem)owner.chatList.get(position)).getSortOrder();
	      Intent intent = new Intent(owner.getActivity(), ChatActivity.class);
	      intent.putExtra("name", ((ChatItem)owner.chatList.get(position)).getLinkUrl());
	      intent.putExtra("chatid", chatId);
	      intent.putExtra("chatType", ((ChatItem)owner.chatList.get(position)).getSize());
	      intent.putExtra("chatAvatar", ((ChatItem)owner.chatList.get(position)).getImageUrl());
	      intent.putExtra("selectedGid", MainActivity.groupSelector.getSelectedGid());
	      String logMsg = "会话列表的chattype：" + ((ChatItem)owner.chatList.get(position)).getSize();
	      owner.getActivity().startActivity(intent);
	      owner.getActivity().overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft);
	   }
}
