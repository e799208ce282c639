/*
 * Hides the soft keyboard as soon as a finger touches the view. Returning false lets the same
 * touch still reach the view's own handling, such as scrolling or clicks.
 */
package com.selnevio.ew.activity.contacts.search;

import android.view.MotionEvent;
import android.view.View;

import com.selnevio.lib.utils.utils.AppHelper;

final class SearchTouchListener
    implements View.OnTouchListener
{
    final SearchActivity activity;

    SearchTouchListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
            AppHelper.hideKeyboard(view);
        return false;
    }
}
