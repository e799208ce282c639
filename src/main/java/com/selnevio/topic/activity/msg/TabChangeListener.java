package com.selnevio.topic.activity.msg;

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
        if (i == 0)
        {
            activity.tabBar.setIndicatorVisibility(0, 0);
            activity.tabBar.setIndicatorVisibility(1, 8);
            activity.refreshList();
            activity.updateEmptyState();
            if (activity.emptyView != null)
            {
                activity.emptyView.setVisibility(0);
            }
            if (activity.adapter != null)
            {
                activity.adapter.notifyDataSetChanged();
            }
        } else
        {
            activity.tabBar.setIndicatorVisibility(1, 0);
            activity.tabBar.setIndicatorVisibility(0, 8);
            ActivityMsgListActivity.refreshTabState(activity);
            activity.updateEmptyState();
            if (activity.emptyView != null)
            {
                activity.emptyView.setVisibility(8);
            }
            activity.footer.setVisibility(8);
            if (activity.adapter != null)
            {
                activity.adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
