/*
 * Watches the search input. When its text becomes empty, it sends message 3 so SearchGroupHandler
 * clears the result area; other edits do nothing here.
 */
package com.selnevio.ew.activity.contacts.list;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	final SerchGroupActivity activity;
	
    SearchTextWatcher(SerchGroupActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        if (sequence.toString().equals("")) {
            activity.handler.sendEmptyMessage(3);
        }
    }
}
