/*
 * Search button handler for SerchGroupActivity. It hides the keyboard, resets paging to the first
 * page, and starts a new search for the trimmed input unless that input is empty.
 */
package com.selnevio.ew.activity.contacts.list;

import android.view.View;

import com.selnevio.lib.utils.utils.AppHelper;

final class SearchButtonClickListener implements View.OnClickListener {
	final SerchGroupActivity activity;
	
    SearchButtonClickListener(SerchGroupActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        AppHelper.hideKeyboard(v);
        if (activity.adapter != null) {
        	activity.adapter.notifyDataSetChanged();
        }
        activity.pageIndex = 0;
        activity.queryText = activity.searchInput.getText().toString().trim();
        if (!activity.queryText.equals("") && activity.queryText != null) {
            // numFlag is sent to the server as num_flag. For example, "1234567" gives 1, while the
            // six-digit "123456" gives 0 because of the length test.
            if (SerchGroupActivity.isNumeric(activity.queryText) && activity.queryText.length() >= 7) {
            	activity.numFlag = 1;
            } else {
            	activity.numFlag = 0;
            }
            SerchGroupActivity.startSearch(activity);
        }
    }
}
