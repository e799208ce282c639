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
        activity.page = 0;
        activity.searchName = activity.searchEditText.getText().toString().trim();
        if (!activity.searchName.equals("") && activity.searchName != null) {
            if (SerchGroupActivity.isNumeric(activity.searchName) && activity.searchName.length() >= 7) {
            	activity.numFlag = 1;
            } else {
            	activity.numFlag = 0;
            }
            activity.startSearch();
        }
    }
}
