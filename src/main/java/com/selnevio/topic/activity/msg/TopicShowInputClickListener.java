/*
 * Clearing isFlagSet while hiding the panel keeps the face toggle in step, so its next tap opens
 * the panel.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

// Swaps the comment bar for the input bar and opens the soft keyboard.
final class TopicShowInputClickListener implements View.OnClickListener {
    final TopicSingleAndSingleGroupActivity activity;
    TopicShowInputClickListener(TopicSingleAndSingleGroupActivity activity) { this.activity = activity; }
    @Override
    public final void onClick(View view) {
    	activity.commentBar.setVisibility(View.GONE);
    	activity.commentInputLayout.setVisibility(View.VISIBLE);
    	activity.emojiCommentLayout.setVisibility(View.GONE);
     	activity.isFlagSet = false;
     	activity.commentInput.requestFocus();
    	activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    	// Row comments.size() is the last comment since the header takes row 0, so the list
    	// scrolls to the newest one.
    	activity.listView.setSelection(activity.comments.size());
    }
}
