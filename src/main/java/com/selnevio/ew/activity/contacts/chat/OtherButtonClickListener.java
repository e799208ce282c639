/*
 * Switches the input bar between the "other" panel and the keyboard. It mirrors the face button
 * logic: opening this panel closes the emoji panel and resets the face button pair, so only one
 * panel shows at a time.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.view.View;

import com.selnevio.ew.activity.R;

final class OtherButtonClickListener implements View.OnClickListener {
	final ChatActivity activity;
	OtherButtonClickListener(ChatActivity activity){
		this.activity = activity;
	}
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_other:
			activity.inputManager.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0); //隐藏软键盘，显示更多面板
			activity.otherKeyboardButton.setVisibility(View.VISIBLE);
			activity.facePanel.setVisibility(View.GONE);
			activity.otherPanel.setVisibility(View.VISIBLE);
			activity.otherButton.setVisibility(View.GONE);
			// If the face keyboard button was showing, the plain face button is restored so both
			// pairs are never in keyboard mode at once.
			if(activity.faceKeyboardButton.getVisibility()==View.VISIBLE){
				activity.faceKeyboardButton.setVisibility(View.GONE);
				activity.faceButton.setVisibility(View.VISIBLE);
			}
			// Non-empty text shows the send button and empty text shows the voice button.
			if(activity.contentEdit.getText().toString() != null && !activity.contentEdit.getText().toString().equals("")){
				activity.showSendButton(); //切换发送按钮
			}else{
				activity.showVoiceButton();
			}
			break;
		// Both panels close and the other button returns, without the soft keyboard being shown.
		case R.id.btn_keybroad_other:
			activity.inputManager.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0); // 隐藏软键盘
			activity.otherKeyboardButton.setVisibility(View.GONE);
			activity.facePanel.setVisibility(View.GONE);
			activity.otherPanel.setVisibility(View.GONE);
			activity.otherButton.setVisibility(View.VISIBLE);
			if(activity.faceKeyboardButton.getVisibility()==View.VISIBLE){
				activity.faceKeyboardButton.setVisibility(View.GONE);
				activity.faceButton.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
