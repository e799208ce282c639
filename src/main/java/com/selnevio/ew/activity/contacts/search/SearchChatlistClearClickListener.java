/*
 * A click empties the chat-list search input and then hides the clear button, leaving a blank box
 * with no clear button showing.
 */
package com.selnevio.ew.activity.contacts.search;

import android.view.View;

final class SearchChatlistClearClickListener implements android.view.View.OnClickListener {
	final SearchChatlistActivity chatlistActivity;

	SearchChatlistClearClickListener(SearchChatlistActivity chatlistActivity){
		this.chatlistActivity = chatlistActivity;
	}

	public void onClick(View view){
		chatlistActivity.searchInput.setText("");
		chatlistActivity.clearButton.setVisibility(View.GONE);
	}
}
