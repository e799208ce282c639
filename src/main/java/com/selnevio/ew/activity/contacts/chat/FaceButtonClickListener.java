/*
 * Switches the input bar between the emoji panel and the keyboard. Opening the panel hides the
 * soft keyboard and the "other" panel and swaps the face button for its keyboard button; the face
 * keyboard button reverses this. The two panels are kept exclusive, so opening one resets the
 * other's button pair.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.view.View;

import com.selnevio.ew.activity.R;

final class FaceButtonClickListener implements View.OnClickListener {
	final ChatActivity activity;
	FaceButtonClickListener(ChatActivity activity){
		this.activity = activity;
	}
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_face:
			activity.inputManager.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0); //隐藏软键盘，显示表情面板
			activity.faceKeyboardButton.setVisibility(View.VISIBLE);
			activity.facePanel.setVisibility(View.VISIBLE);
			activity.otherPanel.setVisibility(View.GONE);
			activity.faceButton.setVisibility(View.GONE);
			// If the other panel's keyboard button was showing, its plain button is restored so
			// both button pairs are never in keyboard mode at once.
			if(activity.otherKeyboardButton.getVisibility()==View.VISIBLE){
				activity.otherKeyboardButton.setVisibility(View.GONE);
				activity.otherButton.setVisibility(View.VISIBLE);
			}
			// Non-empty text shows the send button and empty text shows the voice button; the
			// empty-string test is what decides.
			if(activity.contentEdit.getText().toString() != null && !activity.contentEdit.getText().toString().equals("")){
				activity.showSendButton(); //切换发送按钮
			}else{
				activity.showVoiceButton();
			}
			break;
		// This button only re-checks send versus voice; it changes no panel.
		case R.id.btn_keybroad:
			String str = activity.tag;
			if(activity.contentEdit.getText().toString() != null && !activity.contentEdit.getText().toString().equals("")){
				activity.showSendButton(); //切换发送按钮
			}else{
				activity.showVoiceButton();
			}

			break;
		// Both panels close and the face button returns, without the soft keyboard being shown.
		case R.id.btn_keybroad_face:
			activity.inputManager.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0); // 隐藏软键盘
			activity.faceKeyboardButton.setVisibility(View.GONE);
			activity.facePanel.setVisibility(View.GONE);
			activity.otherPanel.setVisibility(View.GONE);
			activity.faceButton.setVisibility(View.VISIBLE);
			if(activity.otherKeyboardButton.getVisibility()==View.VISIBLE){
				activity.otherKeyboardButton.setVisibility(View.GONE);
				activity.otherButton.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
