/*
 * Reports each edit of the chat input to ChatActivity as empty or non-empty. Outside input mode 1,
 * typing "@" opens AtFunctionActivity with request code 23. beforeTextChanged keeps the old text
 * so that onTextChanged can tell growth from shrinking.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

/** 对输入框监听，当用户输入的是@的时候弹出回复@列表提示框方法，监听输入框的内容 */
final class ChatInputWatcher implements TextWatcher {
	String lastText;
	final ChatActivity activity;
	
	ChatInputWatcher(ChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable editer) {
	}

	@Override
	public void beforeTextChanged(CharSequence editer, int start,
			int count, int after) {
		lastText = editer.toString();
	}
	
	@Override
	public void onTextChanged(CharSequence editer, int start, int before,
			int count) {
		if(activity.inputMode == 1 && !"".equals(editer.toString())){
			activity.onInputNotEmpty();
			
		}else if(!"".equals(editer.toString())){
			activity.onInputNotEmpty();
	
			String str = editer.toString();
			// && binds before ||, so the draft is cleared when it holds "@", when there is no
			// snapshot, or when the text shrank, as from "ab@" to "ab".
			if(activity.draughtContent != null && activity.draughtContent.equals("@") || lastText == null || (lastText!= null && lastText.length() > str.length())){
				activity.draughtContent = null;
				
			}else{
				if(lastText != null && lastText.length() < str.length()){
					//截取输入框内容
					String inputFrame = str.substring(start, start + count);

					//发送@请求好友列表数据，弹出好友列表提示框
					if(inputFrame.equals("@")){
						Intent intent = new Intent(activity.context, AtFunctionActivity.class);
						intent.putExtra("loginUid", activity.loginUid);
						intent.putExtra("chatId", activity.chatId);
						activity.startActivityForResult(intent, 23);
						
						return;
					}
				}
			
				if(activity.draughtContent == null && activity.inputMode != 1){
					// Reached when the text grew by a span other than "@" or kept its length; only
					// a whole text of "@" that differs from the snapshot opens the list.
					if("@".equals(str) && !lastText.equals(str)){
						Intent intent = new Intent(activity.context, AtFunctionActivity.class);
						intent.putExtra("loginUid", activity.loginUid);
						intent.putExtra("chatId", activity.chatId);
						activity.startActivityForResult(intent, 23);
						
					}
				}else{
					activity.draughtContent = null;
				}
			}
			
		}else{
			activity.onInputEmpty();
		}
	}
	
}
