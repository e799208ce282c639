package com.selnevio.ew.activity.contacts.search;

final class SearchPageRunnable
    implements Runnable
{

    final SearchActivity activity;

    SearchPageRunnable(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public final void run()
    {
        activity.page = 1 + activity.page;
        activity.loadSearchResults(activity.keyword, activity.page);
    }
}
