/*
 * Intercepts Enter on the search view to hide the keyboard and consume the key. Every other key
 * returns false and goes on to the view's normal handling.
 */
package com.selnevio.ew.activity.contacts.search;

import android.view.KeyEvent;
import android.view.View;

import com.selnevio.lib.utils.utils.AppHelper;

final class SearchKeyListener implements View.OnKeyListener {
	final SearchActivity searchActivity;

	SearchKeyListener(SearchActivity searchActivity){
		this.searchActivity = searchActivity;
	}

	public final boolean onKey(View view, int keycode, KeyEvent event){
		boolean consumed = false;
		switch(keycode){
			case KeyEvent.KEYCODE_ENTER:
				consumed = true;
				AppHelper.hideKeyboard(view);
				break;
		}
		return consumed;
	}
}
