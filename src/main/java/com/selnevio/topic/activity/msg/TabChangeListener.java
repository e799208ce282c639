/*
 * Switches the message list between its two segments. Index 0 shows badge 0, reloads through
 * loadMessages and shows the load-more footer. Every other index shows badge 1, loads through the
 * static loadJoinedMessages and hides the footer. Both branches then rebuild the list view and
 * notify the adapter.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;

import com.selnevio.lib.view.OnItemSelectedListener;

final class TabChangeListener
    implements OnItemSelectedListener
{
    final ActivityMsgListActivity activity;

    TabChangeListener(ActivityMsgListActivity listActivity)
    {
        activity = listActivity;
    }

    @Override
    public final void onItemSelected(int i)
    {
        // Any index other than 0 takes the second branch, so an index above 1 behaves like 1.
        if (i == 0)
        {
            activity.segmentBar.setBadgeVisibility(0, View.VISIBLE);
            activity.segmentBar.setBadgeVisibility(1, View.GONE);
            activity.loadMessages();
            activity.refreshListView();
            // The footer and adapter are null-checked, so switching works even when either one is
            // not set.
            if (activity.loadMoreFooter != null)
            {
                activity.loadMoreFooter.setVisibility(View.VISIBLE);
            }
            if (activity.adapter != null)
            {
                activity.adapter.notifyDataSetChanged();
            }
        } else
        {
            activity.segmentBar.setBadgeVisibility(1, View.VISIBLE);
            activity.segmentBar.setBadgeVisibility(0, View.GONE);
            // Static method, so the activity is passed explicitly rather than called on the
            // instance.
            ActivityMsgListActivity.loadJoinedMessages(activity);
            activity.refreshListView();
            if (activity.loadMoreFooter != null)
            {
                activity.loadMoreFooter.setVisibility(View.GONE);
            }
            if (activity.adapter != null)
            {
                activity.adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
