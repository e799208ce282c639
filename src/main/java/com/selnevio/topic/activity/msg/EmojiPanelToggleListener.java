/*
 * Toggles the emoji panel of the forwarding screen on each click, using the shared faceShown flag
 * as the only record of whether the panel is open.
 */
package com.selnevio.topic.activity.msg;

import android.os.IBinder;
import android.view.View;

final class EmojiPanelToggleListener implements android.view.View.OnClickListener {
    final TopicRetransmissionActivity activity;

    EmojiPanelToggleListener(TopicRetransmissionActivity averagelifeactivity) {
        activity = averagelifeactivity;
    }

    @Override
    public final void onClick(View view) {
        if(activity.faceShown) {
            activity.faceLayout.setVisibility(View.GONE);
            activity.faceShown = false;
            return;
        }
        activity.faceLayout.setVisibility(View.VISIBLE);
        activity.faceShown = true;
        // When the panel is shown, the soft keyboard tied to contentEdit's window is also
        // dismissed.
        android.view.inputmethod.InputMethodManager inputmethodmanager1 = activity.inputMethodManager;
        IBinder ibinder = activity.contentEdit.getWindowToken();
        boolean flag1 = inputmethodmanager1.hideSoftInputFromWindow(ibinder, 0);
    }
}
