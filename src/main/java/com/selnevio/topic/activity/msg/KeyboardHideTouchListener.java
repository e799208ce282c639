/*
 * On any touch, collapses the comment input of the topic detail screen back to the comment bar and
 * hides the keyboard, but only while the input layout is shown and needsRefresh is false.
 */
package com.selnevio.topic.activity.msg;

import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;

final class KeyboardHideTouchListener implements android.view.View.OnTouchListener {
    final TopicSingleAndSingleGroupActivity activity;

    KeyboardHideTouchListener(TopicSingleAndSingleGroupActivity topicsingleandsinglegroupactivity) {
        activity = topicsingleandsinglegroupactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if(activity.commentInputLayout.isShown() && !activity.needsRefresh) {
            android.view.inputmethod.InputMethodManager inputmethodmanager = activity.inputMethodManager;
            IBinder ibinder = activity.commentInput.getWindowToken();
            boolean flag = inputmethodmanager.hideSoftInputFromWindow(ibinder, 0);
            activity.commentBar.setVisibility(View.VISIBLE);
            activity.commentInputLayout.setVisibility(View.GONE);
        }
        // Returning false leaves the touch unconsumed, so the touched view still gets its normal
        // handling, such as scrolling.
        return false;
    }
}
