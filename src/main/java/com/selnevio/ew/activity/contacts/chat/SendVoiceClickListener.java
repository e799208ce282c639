/*
 * Handles the voice and send buttons. Voice hides the keyboard and opens voice input; send posts
 * the typed text as a type 1 message and then resets the input bar.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.selnevio.ew.activity.R;

final class SendVoiceClickListener implements View.OnClickListener {
	final ChatActivity activity;
	SendVoiceClickListener(ChatActivity activity){
		this.activity = activity;
	}
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_voice:
			// The keyboard can be hidden only through a focused view's window token, so with no
			// focus this step is skipped.
			if(activity.getCurrentFocus()!=null){
				((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			String str = activity.tag;
			activity.showVoiceInput(); //增加声音输入框
			break;
		case R.id.btn_send:
			String text = activity.contentEdit.getText().toString();
			// Empty text is not sent and only raises a toast.
			if(text!= null && !"".equals(text)){
				str = activity.tag;
				String textlog = "str="+text+"  长度："+text.length();
				activity.sendChatMessage(text, 1, "");
			}else{
				Toast.makeText(activity, "发送内容不可为空", Toast.LENGTH_SHORT).show();
			}
			// The field is cleared and the voice button shown in both cases, including after the
			// empty-text toast.
			activity.contentEdit.setText("");
			activity.showVoiceButton(); //切换发送声音按钮
			break;
		}
	}
}
