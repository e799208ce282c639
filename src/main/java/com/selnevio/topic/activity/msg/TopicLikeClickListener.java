/*
 * Flips the topic's like state once a network check passes. Liking updates the UI at once, adds
 * the user's name to the likers line, and posts a type 5 TopicCommentPostTask. Unliking grays the
 * button and starts a type 5 TopicDeleteTask with sessionCount as the id. isLiked is cleared only
 * in that task's onPostExecute.
 */
package com.selnevio.topic.activity.msg;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.HttpHelper;

// Likes or unlikes the topic.
final class TopicLikeClickListener implements View.OnClickListener {
    final TopicSingleAndSingleGroupActivity activity;
    TopicLikeClickListener(TopicSingleAndSingleGroupActivity activity) { this.activity = activity; }
    @Override
    public final void onClick(View v) {
    	// With no network a toast is shown and neither the state nor the views change.
    	if(HttpHelper.isNetworkAvailable(activity.context)){
    		if(!activity.isLiked){
    			activity.isLiked = true;
    			if (Build.VERSION.SDK_INT >= 17) {
    				activity.bottomRightIcon.setBackground(activity.context.getResources().getDrawable(R.drawable.icon_topic_zan));
    			} else {
    				activity.bottomRightIcon.setBackgroundDrawable(activity.context.getResources().getDrawable(R.drawable.icon_topic_zan));
    			}
    			activity.headerView.setVisibility(View.VISIBLE);
    			activity.bottomRightText.setText("已赞");
    			String s = activity.zanNameText.getText().toString();
    			activity.zanLayout.setVisibility(View.VISIBLE);
    			
    		
    			// A user name, or otherwise "我", is appended to the shown names,
    			// with "，" in front only if names are already shown.
    			if (activity.currentUserName != null && !activity.currentUserName.equals("")) {
    				activity.zanNameText.setText((s != null && !s.equals("")) ? s+"，"+activity.currentUserName : activity.currentUserName);
    			} else {
    				if (s != null && !s.equals("")) {
    					activity.zanNameText.setText(s+"，我");
    				} else {
    					activity.zanNameText.setText("我");
    				}
    			}
    			new TopicCommentPostTask(activity,5,"").execute("");
    		}else{
    			// When sessionCount is 0 the topic is reloaded before sessionCount is passed on as
    			// the id.
    			if(activity.sessionCount==0){
    				activity.loadTopic();
    			}
    			if (Build.VERSION.SDK_INT >= 17) {
    				activity.bottomRightIcon.setBackground(activity.context.getResources().getDrawable(R.drawable.icon_topic_zan_gray));
    			} else {
    				activity.bottomRightIcon.setBackgroundDrawable(activity.context.getResources().getDrawable(R.drawable.icon_topic_zan_gray));
    			}
    			activity.bottomRightText.setText("点赞");
    			
    			 String s1 = "删除赞的评论-------》"+activity.sessionCount;
    			
    			// isLiked stays true until TopicDeleteTask finishes, so a second tap before then
    			// takes this branch again.
    			new TopicDeleteTask(activity,activity.sessionCount,5).execute("");
    			
    		}
    	}else{
    		Toast.makeText(activity.context, "网络连接异常", Toast.LENGTH_SHORT).show();
    	}
    }
}
