/*
 * Runs the chat-list search from the main thread: message 1 resets the views and starts searchTask
 * on a new background thread, and message 2 stores the List in obj as the results and refreshes
 * the display.
 */
package com.selnevio.ew.activity.contacts.search;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

final class SearchChatlistHandler extends Handler {
	final SearchChatlistActivity chatlistActivity;

	SearchChatlistHandler(SearchChatlistActivity chatlistActivity){
		this.chatlistActivity = chatlistActivity;
	}

	public final void handleMessage(Message msg){
		switch(msg.what){
		case 1:
			// The waiting view replaces the list unless the previous results are a non-null empty
			// list, so after a search with zero matches the next search shows no waiting view.
			if(chatlistActivity.results == null || chatlistActivity.results.size() != 0){
				chatlistActivity.resultList.setVisibility(View.GONE);
				chatlistActivity.waitingView.setVisibility(View.VISIBLE);
			}
			chatlistActivity.hintView.setText("");
			chatlistActivity.emptyView.setVisibility(View.GONE);
			// Each message 1 builds a new Thread, since a started Thread cannot be started again.
			chatlistActivity.searchThread = new Thread(chatlistActivity.searchTask);
			chatlistActivity.searchThread.start();
			break;
		case 2:
			chatlistActivity.waitingView.setVisibility(View.GONE);
			chatlistActivity.results = (List) msg.obj;
			
			//是否显示提示栏
			if(chatlistActivity.keyword != null && !chatlistActivity.keyword.equals("")){
				// Results are shown only for a non-empty keyword, while showPrompt runs in either
				// case.
				SearchChatlistActivity.showResults(chatlistActivity);
			}
			
			SearchChatlistActivity.showPrompt(chatlistActivity);
			break;
		}
	}
}
