/*
 * Reacts to each edit of the search text. It stores the text as keyword and shows the clear button
 * only while the text is non-empty. Unless searchMode is 4, it sends message 1 to resultHandler to
 * search, and in mode 1 it logs a name-search event for non-empty text.
 */
package com.selnevio.ew.activity.contacts.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.analytics.agent.EventTracker;

final class SearchTextWatcher implements TextWatcher {
	final SearchActivity searchActivity;

	SearchTextWatcher(SearchActivity searchActivity){
		this.searchActivity = searchActivity;
	}

	public final void afterTextChanged(Editable editable){}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after){}

	public final void onTextChanged(CharSequence s, int start, int before, int count){
		// This runs on every change, so keyword holds the whole current text before the checks
		// below read it.
		searchActivity.keyword = s.toString();
		
		//判断显不显示清除按钮
		if(!searchActivity.keyword.equals("")){
			searchActivity.clearButton.setVisibility(View.VISIBLE);
		}else{
			searchActivity.clearButton.setVisibility(View.GONE);
		}
		
		//模式为4时不重新搜索
		if(searchActivity.searchMode != 4){
			searchActivity.resultHandler.sendEmptyMessage(1);
		}
		
		//事件统计
		if(!searchActivity.keyword.equals("") && searchActivity.searchMode == 1){
			EventTracker.onEvent(searchActivity, "event_search_name");
		}
	}
}
