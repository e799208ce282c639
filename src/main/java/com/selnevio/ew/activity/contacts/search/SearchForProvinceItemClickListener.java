/*
 * Opens the city list for the tapped province, passing its id and name as the "pid" and "pname"
 * extras. It then finishes the province screen, so going back skips it.
 */
package com.selnevio.ew.activity.contacts.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.ew.activity.R;

import java.util.Map;

final class SearchForProvinceItemClickListener
    implements AdapterView.OnItemClickListener
{

    final SearchForProvinceActivity activity;

    SearchForProvinceItemClickListener(SearchForProvinceActivity searchforprovinceactivity)
    {
        activity = searchforprovinceactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Intent intent = new Intent(activity, SearchForCityActivity.class);
        // "pid" is stored as a String in the province map and parsed here, for example "11"
        // becomes 11. A non-numeric value throws NumberFormatException.
        intent.putExtra("pid", Integer.parseInt((String)((Map)activity.provinces.get(i)).get("pid")));
        intent.putExtra("pname", (String)((Map)activity.provinces.get(i)).get("pname"));
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft);
    }
}
