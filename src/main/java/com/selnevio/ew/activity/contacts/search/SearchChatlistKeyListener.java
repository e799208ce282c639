/*
 * Intercepts the Enter key on the chat-list search view to hide the keyboard, and lets every other
 * key pass through.
 */
package com.selnevio.ew.activity.contacts.search;

import android.view.KeyEvent;
import android.view.View;

import com.selnevio.lib.utils.utils.AppHelper;

final class SearchChatlistKeyListener implements View.OnKeyListener {
	final SearchChatlistActivity chatlistActivity;

	SearchChatlistKeyListener(SearchChatlistActivity chatlistActivity){
		this.chatlistActivity = chatlistActivity;
	}

	public final boolean onKey(View view, int keycode, KeyEvent event){
		boolean consumed = false;
		switch(keycode){
			case KeyEvent.KEYCODE_ENTER:
				// The key action is not checked, so both the press and the release of Enter are
				// consumed and hide the keyboard.
				consumed = true;
				AppHelper.hideKeyboard(view);
				break;
		}
		return consumed;
	}
}
