/*
 * On click, hides the soft keyboard for the search input's window, hides the hint view when a
 * non-empty keyword already has results, and then drops focus from the input.
 */
package com.selnevio.ew.activity.contacts.search;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selnevio.lib.utils.utils.StringUtils;

final class SearchChatlistFocusClickListener implements android.view.View.OnClickListener {
	final SearchChatlistActivity chatlistActivity;

	SearchChatlistFocusClickListener(SearchChatlistActivity chatlistActivity){
		this.chatlistActivity = chatlistActivity;
	}

	public final void onClick(View v){
		InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService("input_method");
		imm.hideSoftInputFromWindow(chatlistActivity.searchInput.getApplicationWindowToken(), 0);
		// Both checks must pass: an empty keyword, or a null or empty result list, leaves the hint
		// as it was.
		if(!StringUtils.isEmpty(chatlistActivity.keyword) && chatlistActivity.results != null){
			if(chatlistActivity.results.size() != 0)
				chatlistActivity.hintView.setVisibility(View.GONE);
		}
		chatlistActivity.searchInput.clearFocus();
	}
}
