/*
 * Gesture listener that drags a list view past its ends. When a scroll pulls down at the top or up
 * at the bottom, it scrolls the view itself by half the finger's travel from a recorded anchor. It
 * reads and writes the list's overscrolling, overscrollBottom and overscrollTop fields. Every
 * callback returns false, so no event is consumed.
 */
package com.selnevio.lib.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class OverscrollGestureListener implements GestureDetector.OnGestureListener {
    final OverscrollListView listView;

    OverscrollGestureListener(OverscrollListView listView) {
        this.listView = listView;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1,
            MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onScroll(MotionEvent e1,
            MotionEvent e2, float distanceX, float distanceY) {
        final int firstVisibleItem = listView.getFirstVisiblePosition();
        final int lastVisibleItem = listView.getLastVisiblePosition();
        final int count = listView.getCount();
        // If overscrolling while neither end item is visible, the view offset is reset to zero and
        // this drag is ignored.
        if (listView.overscrolling
                && firstVisibleItem != 0
                && lastVisibleItem != count - 1) {
            listView.scrollTo(0, 0);
            return false;
        }
        final View firstChild = listView.getChildAt(firstVisibleItem);
        final View lastChild = listView.getChildAt(lastVisibleItem - firstVisibleItem);
        // Until overscrolling begins, the anchor follows the finger's raw Y, so travel is measured
        // from where the overscroll started.
        if (!listView.overscrolling) {
            listView.overscrollBottom = (int) e2.getRawY();
        }
        // distanceY is the previous Y minus the current Y, so a negative value means the finger
        // moves down; for example, anchor 500 and raw Y 560 give overscrollTop -60 and scrollBy(0,
        // -30).
        if (firstChild != null
                && distanceY < 0
                && (listView.overscrolling || (firstVisibleItem == 0
                        && firstChild.getTop() == 0 && distanceY < 0))) {
            listView.overscrollTop = (int) (listView.overscrollBottom - e2
                    .getRawY());
            listView.scrollBy(0, listView.overscrollTop / 2);
        } else if (lastChild != null
                && distanceY > 0
                && (listView.overscrolling || (lastVisibleItem == count - 1
                        && distanceY > 0))) {
            listView.overscrollTop = (int) (e2.getRawY() - listView.overscrollBottom);
            listView.scrollBy(0, listView.overscrollTop / 2);
        }
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
