/*
 * Click handler that hides the activity's emotion panel, but only while the shared
 * emotionPanelShown flag says it is open.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;

final class EmotionPanelHideListener implements android.view.View.OnClickListener {
    final Msg_Topic_Issue_Activity activity;

    EmotionPanelHideListener(Msg_Topic_Issue_Activity topicIssueActivity) {
        activity = topicIssueActivity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.emotionPanelShown) {
            activity.emotionPanel.setVisibility(View.GONE);
            // The flag is cleared along with the view so that later checks of it match what is on
            // screen.
            activity.emotionPanelShown = false;
        }
    }
}
