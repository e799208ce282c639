package com.selnevio.topic.activity.msg;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.NetworkUtils;

// Likes or unlikes the topic.
final class TopicLikeClickListener implements View.OnClickListener {
    final TopicSingleAndSingleGroupActivity activity;
    TopicLikeClickListener(TopicSingleAndSingleGroupActivity activity) { this.activity = activity; }
    @Override
    public final void onClick(View v) {
    	// Without a network neither branch runs; only a toast is shown.
    	if(NetworkUtils.isNetworkAvailable(activity.context)){
    		if(!activity.liked){
    			// The UI is updated at once, before the request returns.
    			activity.liked = true;
    			if (Build.VERSION.SDK_INT >= 17) {
    				activity.likeIcon.setBackground(activity.context.getResources().getDrawable(R.drawable.icon_topic_zan));
    			} else {
    				activity.likeIcon.setBackgroundDrawable(activity.context.getResources().getDrawable(R.drawable.icon_topic_zan));
    			}
    			activity.likeMark.setVisibility(View.VISIBLE);
    			activity.likeText.setText("已赞");
    			String s = activity.likerNamesText.getText().toString();
    			activity.likersLayout.setVisibility(View.VISIBLE);
    			
    		
    			// A user name is appended directly to the shown names. Otherwise "我" is added,
    			// with "，" in front only if names are already shown.
    			if (activity.userName != null && !activity.userName.equals("")) {
    				activity.likerNamesText.setText(s+activity.userName);
    			} else {
    				if (s != null && !s.equals("")) {
    					activity.likerNamesText.setText(s+"，我");
    				} else {
    					activity.likerNamesText.setText("我");
    				}
    			}
    			new TopicCommentPostTask(activity,5,"").execute("");
    		}else{
    			// A likeCommentId of 0 triggers reloadTopic; the delete below is sent with the
    			// value held now.
    			if(activity.likeCommentId==0){
    				activity.reloadTopic();
    			}
    			if (Build.VERSION.SDK_INT >= 17) {
    				activity.likeIcon.setBackground(activity.context.getResources().getDrawable(R.drawable.icon_topic_zan_gray));
    			} else {
    				activity.likeIcon.setBackgroundDrawable(activity.context.getResources().getDrawable(R.drawable.icon_topic_zan_gray));
    			}
    			activity.likeText.setText("点赞");
    			
    			 String s1 = "删除赞的评论-------》"+activity.likeCommentId;
    			
    			// liked stays true here; TopicDeleteTask clears it when the request finishes.
    			new TopicDeleteTask(activity,activity.likeCommentId,5).execute("");
    			
    		}
    	}else{
    		Toast.makeText(activity.context, "网络连接异常", Toast.LENGTH_SHORT).show();
    	}
    }
}
