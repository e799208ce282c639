/*
 * Feeds touches to a gesture detector while the list is at its top or its bottom, and on those
 * edges animates the list back into place and resets its scroll offset. dispatchTouchEvent does
 * this edge handling before passing every event on to ListView, so normal scrolling still happens.
 * overscrolling records whether the detector consumed the latest edge event.
 */
package com.selnevio.lib.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

public class OverscrollListView extends ListView {
    boolean overscrolling = false;

    int overscrollTop;

    int overscrollBottom;

    GestureDetector gestureDetector = new GestureDetector(
            new OverscrollGestureListener(this));

    public OverscrollListView(Context context) {
        super(context);
    }

    public OverscrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverscrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Rect listViewRect = null;
        TranslateAnimation anim = null;
        // At the top, the return animation and scrollTo run for every event, whether or not the
        // detector consumed it.
        if (getFirstVisiblePosition() == 0) {
            int action = ev.getAction();

            // Here overscrolling is cleared on up and cancel; the bottom block clears it on down
            // and cancel instead.
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL) {
                if (overscrolling) {
                    overscrolling = false;

                }
            }

            if (!gestureDetector.onTouchEvent(ev)) {
                if (overscrolling) {
                    overscrolling = false;

                }
            } else {
                overscrolling = true;

            }

            listViewRect = new Rect();
            this.getLocalVisibleRect(listViewRect);
            // Example: a visible top of 30 px starts the view 30 px higher and moves it to 0 over
            // 500 ms, while scrollTo(0, 0) drops the scroll offset at once.
            anim = new TranslateAnimation(0, 0, -listViewRect.top, 0);
            anim.setDuration(500);
            this.startAnimation(anim);
            String s = "after scrollBy top:" + listViewRect.top;

            this.scrollTo(0, 0);

            this.getLocalVisibleRect(listViewRect);
            String s2 = "new top:" + listViewRect.top;

        }
        String last = getLastVisiblePosition() + "";
        String count = getCount() + "";
        // Runs when the last item is visible; if a list is short enough to show every row, both
        // this block and the top block handle the same event.
        if (getLastVisiblePosition() == (getCount() - 1)) {
            int action = ev.getAction();

            if (action == MotionEvent.ACTION_DOWN
                    || action == MotionEvent.ACTION_CANCEL) {
                if (overscrolling) {
                    overscrolling = false;
                }
            }

            if (!gestureDetector.onTouchEvent(ev)) {
                if (overscrolling) {

                    overscrolling = false;

                }
            } else {

                overscrolling = true;

            }

            // Unlike at the top, the bottom animation runs only when the detector consumed the
            // event, and it starts from the positive visible top.
            if (overscrolling) {
                listViewRect = new Rect();
                this.getLocalVisibleRect(listViewRect);
                anim = new TranslateAnimation(0, 0, listViewRect.top, 0);
                anim.setDuration(500);
                this.startAnimation(anim);

                this.scrollTo(0, 0);
            }

        }

        return super.dispatchTouchEvent(ev);
    }

}
