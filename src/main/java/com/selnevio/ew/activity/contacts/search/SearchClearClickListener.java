/*
 * Empties the search input and hides the clear button. setText("") notifies any TextWatcher
 * attached to the input, just as typing would.
 */
package com.selnevio.ew.activity.contacts.search;

import android.view.View;

final class SearchClearClickListener implements View.OnClickListener
{
    final SearchActivity activity;

    SearchClearClickListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.searchInput.setText("");
        activity.clearButton.setVisibility(View.GONE);
    }
}
