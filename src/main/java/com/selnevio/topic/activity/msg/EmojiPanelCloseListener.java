/*
 * Hides the emoji panel of the forwarding screen on click and clears faceShown so the flag matches
 * the panel's visibility; clicks while the panel is already hidden do nothing.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;

final class EmojiPanelCloseListener implements android.view.View.OnClickListener {
    final TopicRetransmissionActivity activity;

    EmojiPanelCloseListener(TopicRetransmissionActivity averagelifeactivity) {
        activity = averagelifeactivity;
    }

    @Override
    public final void onClick(View view) {
        if(activity.faceShown) {
            activity.faceLayout.setVisibility(View.GONE);
            activity.faceShown = false;
        }
    }
}
