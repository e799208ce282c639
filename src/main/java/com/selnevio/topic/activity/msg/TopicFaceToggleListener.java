/*
 * isFlagSet tracks whether the face panel is shown, and each tap flips the flag and the panel's
 * visibility together. Opening the panel also hides the soft keyboard tied to the comment input,
 * so that only one of the two shows.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;

// Toggles the face panel; hides the soft keyboard when the panel opens.
final class TopicFaceToggleListener implements View.OnClickListener {
    final TopicSingleAndSingleGroupActivity activity;
    TopicFaceToggleListener(TopicSingleAndSingleGroupActivity activity) { this.activity = activity; }
    @Override
    public final void onClick(View view) {
        if(activity.isFlagSet){
        	activity.emojiCommentLayout.setVisibility(View.GONE);
    		activity.isFlagSet = false;
        }else{
        	
        	activity.emojiCommentLayout.setVisibility(View.VISIBLE);
    		activity.isFlagSet = true;
    		activity.inputMethodManager.hideSoftInputFromWindow(activity.commentInput.getWindowToken(), 0);
    		
        }
    }
}
