/*
 * When run, starts SearchForProvinceActivity from the chat-list search activity with a slide
 * transition.
 */
package com.selnevio.ew.activity.contacts.search;

import android.content.Intent;

import com.selnevio.ew.activity.R;

final class OpenProvinceSearchRunnable implements Runnable {
	final SearchChatlistActivity chatlistActivity;

	OpenProvinceSearchRunnable(SearchChatlistActivity chatlistActivity){
		this.chatlistActivity = chatlistActivity;
	}

	public final void run(){
		Intent intent = new Intent(chatlistActivity, SearchForProvinceActivity.class);
		chatlistActivity.startActivity(intent);
		// Called straight after startActivity so this custom animation replaces the default one
		// for that transition.
		chatlistActivity.overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft);
	}
}
