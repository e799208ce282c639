/*
 * Reruns the chat-list search for the current keyword under a new request number.
 */
package com.selnevio.ew.activity.contacts.search;

final class SearchChatlistRefreshRunnable implements Runnable {
	final SearchChatlistActivity chatlistActivity;

	SearchChatlistRefreshRunnable(SearchChatlistActivity chatlistActivity){
		this.chatlistActivity = chatlistActivity;
	}

	public final void run(){
		// Incrementing first means each run passes a number that no earlier call has used.
		chatlistActivity.latestRequest++;
		SearchChatlistActivity.search(chatlistActivity, chatlistActivity.keyword, chatlistActivity.latestRequest);
	}
}
