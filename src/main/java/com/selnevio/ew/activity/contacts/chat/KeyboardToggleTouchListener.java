/*
 * Toggles the soft keyboard when the input field is touched and closes the emoji and other panels.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class KeyboardToggleTouchListener implements View.OnTouchListener {
	final ChatActivity activity;
	KeyboardToggleTouchListener(ChatActivity activity){
		this.activity = activity;
	}
	public final boolean onTouch(View v, MotionEvent event) {
		// hideSoftInputFromWindow returns false when it hid nothing, and the toggle then shows the
		// keyboard; so a touch closes an open keyboard or opens a closed one.
		boolean show = activity.inputManager.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
		if(!show){
			activity.inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		activity.facePanel.setVisibility(View.GONE);
		activity.otherPanel.setVisibility(View.GONE);
		return false;
	}
}
