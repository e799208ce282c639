/*
 * Keeps the chat-list search in step with the input. Each change stores the text as the activity's
 * keyword, toggles the clear button and posts message 1 to searchHandler, so the search reruns
 * even when the text becomes empty.
 */
package com.selnevio.ew.activity.contacts.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.analytics.agent.EventTracker;

final class SearchChatlistTextWatcher implements TextWatcher
{
    final SearchChatlistActivity activity;

    SearchChatlistTextWatcher(SearchChatlistActivity searchchatlistactivity)
    {
        activity = searchchatlistactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        activity.keyword = charsequence.toString();
        if(!activity.keyword.equals(""))
            activity.clearButton.setVisibility(View.VISIBLE);
        else
            activity.clearButton.setVisibility(View.GONE);
        activity.searchHandler.sendEmptyMessage(1);
        // The analytics event fires only for a non-empty keyword in mode 1; other modes are not
        // tracked.
        if(!activity.keyword.equals("") && activity.mode == 1)
            EventTracker.onEvent(activity, "event_search_name");
    }
}
