/*
 * Passes the tapped position in the city list to activity.selectCity, which handles the choice.
 */
package com.selnevio.ew.activity.contacts.search;

import android.view.View;
import android.widget.AdapterView;

final class SearchForCityItemClickListener
    implements AdapterView.OnItemClickListener
{

    final SearchForCityActivity activity;

    SearchForCityItemClickListener(SearchForCityActivity searchforcityactivity)
    {
        activity = searchforcityactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        activity.selectCity(i);
    }
}
