package com.selnevio.topic.activity.msg;

import android.view.View;

final class EmotionPanelToggleListener implements android.view.View.OnClickListener {
    final Msg_Topic_Issue_Activity activity;

    EmotionPanelToggleListener(Msg_Topic_Issue_Activity topicIssueActivity) {
        activity = topicIssueActivity;
    }

    @Override
    public final void onClick(View view)
    {
        if (activity.emotionPanelShown)
        {
            activity.emotionPanel.setVisibility(View.GONE);
            activity.emotionPanelShown = false;
        } else
        {
            activity.emotionPanel.setVisibility(View.VISIBLE);
            activity.emotionPanelShown = true;
            // Opening the panel also dismisses the soft keyboard tied to the content editor, so
            // the panel and the keyboard are not shown together.
            activity.inputMethodManager.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
        }
    }
}
