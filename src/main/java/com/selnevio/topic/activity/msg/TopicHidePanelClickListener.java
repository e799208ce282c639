package com.selnevio.topic.activity.msg;

import android.view.View;

// Hides the face panel and returns focus to the comment input.
final class TopicHidePanelClickListener implements View.OnClickListener {
    final TopicSingleAndSingleGroupActivity activity;
    TopicHidePanelClickListener(TopicSingleAndSingleGroupActivity activity) { this.activity = activity; }
    @Override
    public final void onClick(View view) {
    	// Hiding the panel and clearing isFlagSet makes the toggle's next tap open the panel.
    	activity.emojiCommentLayout.setVisibility(View.GONE);
    	activity.isFlagSet = false;
        activity.commentInput.requestFocus();
    }
}
