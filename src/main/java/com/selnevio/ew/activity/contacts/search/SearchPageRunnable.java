/*
 * Increments the activity's request id and reruns the search for the current keyword with the new
 * id.
 */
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
        activity.requestId = 1 + activity.requestId;
        activity.search(activity.keyword, activity.requestId);
    }
}
