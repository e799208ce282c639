/*
 * Opens a detail screen for a tapped search result, choosing the target by the item's type. Type 2
 * goes through SearchChatlistActivity.openDetail, and every other type opens DetailPublicActivity
 * with the item's ufid and gid passed as "pgfid" and "pgid".
 */
package com.selnevio.ew.activity.contacts.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.detail.DetailPublicActivity;
import com.selnevio.lib.contact.ContactItem2;

final class SearchChatlistItemClickListener
    implements AdapterView.OnItemClickListener
{

    final SearchChatlistActivity activity;

    SearchChatlistItemClickListener(SearchChatlistActivity searchchatlistactivity)
    {
        activity = searchchatlistactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The tapped position indexes activity.results directly, so the list must show results in
        // the same order and without header rows.
        ContactItem2 contactitem2 = (ContactItem2)activity.results.get(i);
        if(contactitem2.getType() == 2)
            SearchChatlistActivity.openDetail(activity, contactitem2.getUfid(), contactitem2.getGid());
        else
        {
            Intent intent = new Intent(activity, DetailPublicActivity.class);
            intent.putExtra("pgfid", contactitem2.getUfid());
            intent.putExtra("pgid", contactitem2.getGid());
            activity.startActivity(intent);
            // The slide transition must follow startActivity to apply to this switch.
            activity.overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft);
        }
    }
}
