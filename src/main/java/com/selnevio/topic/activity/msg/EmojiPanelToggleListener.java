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
        if(activity.isPanelVisible) {
            activity.emojiPanel.setVisibility(8);
            activity.isPanelVisible = false;
            return;
        }
        activity.emojiPanel.setVisibility(0);
        activity.isPanelVisible = true;
        android.view.inputmethod.InputMethodManager inputmethodmanager1 = activity.inputMethodManager;
        IBinder ibinder = activity.commentInput.getWindowToken();
        boolean flag1 = inputmethodmanager1.hideSoftInputFromWindow(ibinder, 0);
    }
}
