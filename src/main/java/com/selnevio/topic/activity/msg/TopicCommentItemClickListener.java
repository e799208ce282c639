/*
 * Handles taps on the topic's comment list. A tap on a comment closes the face panel and swaps the
 * comment bar for the input bar. Unless the comment is the user's own, it also prefills a reply
 * prefix and stores the author's uid in selectedIndex, which TopicCommentPostTask sends as to_uid.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.selnevio.personaledit.DeviceInfo;

// Tapping a comment opens the input bar prefilled to reply to its author.
final class TopicCommentItemClickListener implements AdapterView.OnItemClickListener {
    final TopicSingleAndSingleGroupActivity activity;
    TopicCommentItemClickListener(TopicSingleAndSingleGroupActivity activity) { this.activity = activity; }
    @Override
    public final void onItemClick(AdapterView adapterView, View itemView, int position, long itemId) {
    	// position 0 is the list header; comments start at position 1
    	if(position>0){
    		 // isFlagSet marks the face panel as open; clearing it keeps TopicFaceToggleListener's
    		 // next tap opening the panel.
    		 if(activity.isFlagSet){
             	activity.emojiCommentLayout.setVisibility(View.GONE);
         		activity.isFlagSet = false;
             }
        	activity.commentBar.setVisibility(View.GONE);
        	activity.commentInputLayout.setVisibility(View.VISIBLE);
        	// getTop holds the comment author's uid; tapping your own comment leaves the input bar
        	// shown but sets no reply target.
        	if(((DeviceInfo)activity.comments.get(position-1)).getTop() == activity.uid){
    			Toast.makeText(activity.context, "您不能回复自己!", Toast.LENGTH_SHORT).show();
    			return;
    		}
        	if((position-1)>=0){
        		// With author label "A" the input becomes "回复A："; TopicSendClickListener refuses
        		// text ending in "：", so the bare prefix cannot be sent.
        		activity.commentInput.setText("回复"+((DeviceInfo)activity.comments.get(position-1)).getLabel()+"："); 
        	}
        	activity.commentInput.setSelection( activity.commentInput.getText().toString().length());
        	if((position-1)>=0){
        		activity.selectedIndex = ((DeviceInfo)activity.comments.get(position-1)).getTop();
        	}
        	activity.commentInput.requestFocus();
        	activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        	
    	}else{
    		activity.commentInput.requestFocus();
    	}
    }
}
