/*
 * On click, hides the soft keyboard for the search input's window and clears the input's focus. It
 * also hides the cover text when a non-empty keyword already has results.
 */
package com.selnevio.ew.activity.contacts.search;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selnevio.lib.utils.utils.StringUtils;

final class SearchHideKeyboardListener
    implements View.OnClickListener
{
    final SearchActivity activity;

    SearchHideKeyboardListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public final void onClick(View view)
    {
        ((InputMethodManager)view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(activity.searchInput.getApplicationWindowToken(), 0);
        // The cover text stays visible while the keyword is empty or the results are null or
        // empty.
        if(!StringUtils.isEmpty(activity.keyword) && activity.results != null && activity.results.size() != 0)
            activity.coverText.setVisibility(View.GONE);
        activity.searchInput.clearFocus();
    }
}
