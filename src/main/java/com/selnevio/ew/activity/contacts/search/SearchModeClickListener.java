/*
 * Reopens the location chooser when the view is clicked in location mode (4); in every other mode
 * the click does nothing.
 */
package com.selnevio.ew.activity.contacts.search;

import android.view.View;

final class SearchModeClickListener
    implements View.OnClickListener
{
    final SearchActivity activity;

    SearchModeClickListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public final void onClick(View view)
    {
        if(activity.searchMode == 4)
            activity.chooseLocation();
    }
}
