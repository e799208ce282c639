/*
 * A long press on a search result records its position and offers a one-item dialog whose choice
 * forwards that contact through SearchSmsClickListener.
 */
package com.selnevio.ew.activity.contacts.search;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class SearchItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
	final SearchActivity searchActivity;

	SearchItemLongClickListener(SearchActivity searchActivity){
		this.searchActivity = searchActivity;
	}

	public final boolean onItemLongClick(AdapterView<?> av, View view, int index, long arg3){
		// This must be set before the dialog opens, because SearchSmsClickListener reads results
		// at selectedIndex when the item is picked.
		searchActivity.selectedIndex = index;
		AlertDialog.Builder builder = new AlertDialog.Builder(searchActivity);
		builder.setTitle("请选择您要做的事情");
		builder.setItems(new String[] {
			"转发联系人"
		}, new SearchSmsClickListener(searchActivity));
		builder.create().show();
		return true;
	}
}
