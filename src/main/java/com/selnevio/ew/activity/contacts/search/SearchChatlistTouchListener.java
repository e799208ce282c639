/*
 * Hides the soft keyboard whenever a touch begins on the attached view, without consuming any
 * touch event.
 */
package com.selnevio.ew.activity.contacts.search;

import android.view.MotionEvent;
import android.view.View;

import com.selnevio.lib.utils.utils.AppHelper;

final class SearchChatlistTouchListener implements android.view.View.OnTouchListener {
	final SearchChatlistActivity chatlistActivity;

	SearchChatlistTouchListener(SearchChatlistActivity chatlistActivity){
		this.chatlistActivity = chatlistActivity;
	}

	public final boolean onTouch(View view, MotionEvent event){
		// Returning false lets the touch carry on to normal handling.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
			AppHelper.hideKeyboard(view);
		return false;
	}
}
