package com.selnevio.ew.activity.contacts.search;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SearchChatlistHandler extends Handler {
	final SearchChatlistActivity chatlistActivity;

	SearchChatlistHandler(SearchChatlistActivity chatlistActivity){
		this.chatlistActivity = chatlistActivity;
	}

	public final void handleMessage(Message msg){
		switch(msg.what){
		// Message 1 starts a fresh load thread. The loading view replaces the content unless the
		// list is known and empty.
		case 1:
			if(chatlistActivity.chatlist == null || chatlistActivity.chatlist.size() != 0){
				chatlistActivity.contentView.setVisibility(View.GONE);
				chatlistActivity.loadingView.setVisibility(View.VISIBLE);
			}
			chatlistActivity.tipText.setText("");
			chatlistActivity.hintView.setVisibility(View.GONE);
			chatlistActivity.reloadTask = new Thread(chatlistActivity.loadTask);
			chatlistActivity.reloadTask.start();
			break;
		// Message 2 ends loading. The hint bar shows only for a non-empty keyword.
		case 2:
			chatlistActivity.loadingView.setVisibility(View.GONE);
			
			//是否显示提示栏
			if(chatlistActivity.keyword != null && !chatlistActivity.keyword.equals("")){
				SearchChatlistActivity.showSearchHint(chatlistActivity);
			}
			
			SearchChatlistActivity.finishSearch(chatlistActivity);
			break;
		}
	}
}
