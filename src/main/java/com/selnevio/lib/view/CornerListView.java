/*
 * Swaps the list's press selector on each touch-down so a pressed row gets a drawable that matches
 * its place in a rounded group: single, top, bottom or middle. Move events are kept away from the
 * ListView's own touch handling.
 */
package com.selnevio.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.adapter.SectionAdapter;

public class CornerListView extends ListView {

    public CornerListView(Context context) {
        super(context);
    }

    public CornerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /* (non-Javadoc)
     * @see android.widget.ListView#onInterceptTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // get the position of the item under the touch point
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // pointToPosition gives INVALID_POSITION when the touch falls between or past rows, and in
        // that case the selector is left unchanged.
        int itemnum = pointToPosition(x, y);

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (itemnum == AdapterView.INVALID_POSITION)
                break;
            else {
                // A list with one row has index 0 as both first and last, so that row takes the
                // single-row selector.
                if (itemnum == 0) {
                    if (itemnum == (getAdapter().getCount() - 1)) {
                        this.setSelector(R.drawable.list_selector_single);
                    } else {
                        this.setSelector(R.drawable.list_selector_top);

                    }
                } else if (itemnum == (getAdapter().getCount() - 1)
                        && !(getAdapter() instanceof SectionAdapter)) {
                    // Only reached for the last row when the adapter is not a SectionAdapter; with
                    // one, the last row gets the middle selector.
                    this.setSelector(R.drawable.list_selector_bottom);
                } else {
                    this.setSelector(R.drawable.list_selector_middle);
                }
            }
            break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for ACTION_MOVE means a drag does not scroll the list through ListView's
        // handling; down and up still reach it.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.onTouchEvent(event);
    }

}
