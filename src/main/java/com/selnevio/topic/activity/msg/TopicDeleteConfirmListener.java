/*
 * On confirm, starts a TopicDeleteTask with the comment's width as the id. It then removes the
 * comment from the list at once, updates the count text and redraws, without waiting for the
 * server's answer.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

import com.selnevio.personaledit.DeviceInfo;

// Deletes the user's own comment after confirmation.
final class TopicDeleteConfirmListener implements DialogInterface.OnClickListener {
    final TopicCommentLongClickListener owner;
    private final int position;
    TopicDeleteConfirmListener(TopicCommentLongClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	// Row position minus the header gives the comments index: row 3 is comments[2].
    	new TopicDeleteTask(owner.activity,((DeviceInfo)owner.activity.comments.get(position-1)).getWidth(),1).execute("");
    	owner.activity.comments.remove(position-1);
    	owner.activity.commentCountText.setText("评论  "+owner.activity.comments.size());
    	owner.activity.adapter.notifyDataSetChanged();
    	 
    }
}
