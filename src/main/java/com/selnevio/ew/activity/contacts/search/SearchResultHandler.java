package com.selnevio.ew.activity.contacts.search;

import android.os.Handler;
import android.os.Message;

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
            if(activity.results == null || activity.results.size() != 0)
            {
                activity.resultList.setVisibility(8);
                activity.waitingView.setVisibility(0);
            }
            activity.coverText.setText("");
            activity.emptyView.setVisibility(8);
            activity.searchThread = new Thread(activity.searchRunnable);
            activity.searchThread.start();
            break;

        case 2: // search results arrived
            activity.waitingView.setVisibility(8);
            if(activity.searchMode != 4)
                activity.results = (List)message.obj;
            if(activity.keyword != null && !activity.keyword.equals(""))
                activity.updateList();
            activity.showInputHint();
            break;

        default:
            break;
        }
    }
}
