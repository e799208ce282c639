/*
 * Opens the search screen with a transition when the search view is tapped.
 */
package com.selnevio.ew.activity.contacts.list;

import android.view.View;

import com.selnevio.ew.activity.contacts.search.SearchActivity;
import com.selnevio.lib.utils.utils.AppHelper;

final class SearchClickListener implements View.OnClickListener {
    final MainActivity activity;

    SearchClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // No extras are passed, and both trailing helper arguments are 0.
        AppHelper.startActivityWithTransition(this.activity, SearchActivity.class, null, 0, 0);
    }
}
