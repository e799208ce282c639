/*
 * Accepts the text only if it is non-empty and does not end in "："; a bare "回复A：" prefix from a
 * reply tap is refused with a toast. Otherwise it builds a local DeviceInfo from the user's name,
 * the text, the avatar, the current time in seconds and the topic id, and appends it to comments.
 * A type 1 TopicCommentPostTask then posts the text and swaps this entry for the server's.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;
import android.widget.Toast;

import com.selnevio.personaledit.DeviceInfo;

// Adds the typed comment locally, then posts it to the server.
final class TopicSendClickListener implements View.OnClickListener {
    final TopicSingleAndSingleGroupActivity activity;
    TopicSendClickListener(TopicSingleAndSingleGroupActivity activity) { this.activity = activity; }
    @Override
    public final void onClick(View arg0) {
    	activity.commentInput.getText().toString();
    	if(activity.commentInput.getText().toString()!=null && !activity.commentInput.getText().toString().equals("")&& !activity.commentInput.getText().toString().endsWith("：")){
    		
    		String s1 =  activity.commentInput.getText().toString();
    		activity.commentInput.setText("");
    		// Width is not set here, and TopicCommentLongClickListener treats a width of 0 as not
    		// yet saved.
    		activity.currentComment = new DeviceInfo();
    		activity.currentComment.setLabel(activity.currentUserName);
    		activity.currentComment.setIconPath(s1);
    		activity.currentComment.setDescription(activity.database.getAvatar(activity.uid));
    		int time = (int) (System.currentTimeMillis()/1000);
    		activity.currentComment.setFlags(time);
    		activity.currentComment.setHeight(activity.topicId);
    		activity.currentComment.setOrder(1);
    		
    		activity.comments.add(activity.currentComment);
    		
    		
    		activity.commentCountText.setText("评论  "+activity.comments.size());
    		activity.refreshCommentList();
    		activity.inputMethodManager.hideSoftInputFromWindow(activity.commentInput.getWindowToken(), 0);
    		// Row comments.size() is the newest comment because row 0 is the header: with 3
    		// comments it is row 3.
    		activity.listView.setSelectionFromTop(activity.comments.size(), 0);
    		new TopicCommentPostTask(activity,1,s1).execute("");
    	}else{
    		Toast.makeText(activity.context, "请输入评论内容！", Toast.LENGTH_SHORT).show();
    	}
    }
}
