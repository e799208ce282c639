/*
 * Closes the soft keyboard and both input panels when the message area is touched, and resets the
 * send or voice button to match the text.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.view.MotionEvent;
import android.view.View;

final class InputTouchListener implements View.OnTouchListener {
	final ChatActivity activity;
	InputTouchListener(ChatActivity activity){
		this.activity = activity;
	}
	public final boolean onTouch(View v, MotionEvent event) {
		// While ChatActivity.touchBlocked is set, the touch is consumed and nothing else happens.
		// Otherwise returning false lets the view still handle the touch after the panels close.
		if(ChatActivity.touchBlocked){
			return true;
		}else{
			activity.inputManager.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0); //隐藏软键盘
			//切换发送按钮
			if(activity.contentEdit.getText().toString() != null && !activity.contentEdit.getText().toString().equals("")){
				activity.showSendButton();
			}else{
				activity.showVoiceButton();
			}
			activity.otherPanel.setVisibility(View.GONE);
			activity.facePanel.setVisibility(View.GONE);
		}
		return false;
	}
}
