/*
 * Drives searching from the main thread. Message 1 shows the waiting view and starts
 * activity.searchRunnable on a new thread, and message 2 takes the results, refreshes the list and
 * updates the input hint. Other message codes are ignored.
 */
package com.selnevio.ew.activity.contacts.search;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

final class SearchResultHandler extends Handler
{
    final SearchActivity activity;

    SearchResultHandler(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1: // start a search in the background
            // The list is swapped for the waiting view only when results are null or non-empty;
            // after a search with zero results, the list is left as it was.
            if(activity.results == null || activity.results.size() != 0)
            {
                activity.resultList.setVisibility(View.GONE);
                activity.waitingView.setVisibility(View.VISIBLE);
            }
            activity.coverText.setText("");
            activity.emptyView.setVisibility(View.GONE);
            // Each message 1 starts a new thread, and earlier threads are not stopped, so several
            // searches may overlap.
            activity.searchThread = new Thread(activity.searchRunnable);
            activity.searchThread.start();
            break;

        case 2: // search results arrived
            activity.waitingView.setVisibility(View.GONE);
            // In location mode, message.obj is ignored and activity.results keeps its current
            // list.
            if(activity.searchMode != 4)
                activity.results = (List)message.obj;
            // The list is only rebuilt for a non-empty keyword, while the hint is refreshed in
            // every case.
            if(activity.keyword != null && !activity.keyword.equals(""))
                activity.updateList();
            activity.showInputHint();
            break;

        default:
            break;
        }
    }
}
