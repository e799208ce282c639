/*
 * Offers deletion of a chat on long press, but only while ExitApplication.chatListState is 1.
 */
package com.selnevio.ew.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.selnevio.ew.activity.ExitApplication;

final class ChatItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final ChatListFragment owner;
	
	ChatItemLongClickListener(ChatListFragment owner) {
		this.owner = owner;
	}

	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
	      boolean handled = false;
	      if(ExitApplication.chatListState == 1) {
	         ChatListFragment.confirmDelete(owner, position);
	         handled = true;
	      }

	      // Returning false in any other state leaves the long press unconsumed.
	      return handled;
	   }
}
