/*
 * Starts the province picker with a slide-in-from-right transition. As a Runnable, it can be
 * posted to run later on the thread that owns the handler or view it is posted to.
 */
package com.selnevio.ew.activity.contacts.search;

import android.content.Intent;

import com.selnevio.ew.activity.R;

final class SearchProvinceOpener
    implements Runnable
{

    final SearchActivity activity;

    SearchProvinceOpener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public final void run()
    {
        Intent intent = new Intent(activity, SearchForProvinceActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft);
    }
}
