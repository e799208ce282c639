/*
 * Takes the same steps as the own-comment confirm but is reached from the admin options dialog. It
 * starts a type 1 TopicDeleteTask for the comment's width id, then removes the comment locally,
 * recounts and redraws.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

import com.selnevio.personaledit.DeviceInfo;

// Deletes another user's comment from the options dialog.
final class TopicDeleteOptionListener implements DialogInterface.OnClickListener {
    final TopicCommentLongClickListener owner;
    private final int position;
    TopicDeleteOptionListener(TopicCommentLongClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	new TopicDeleteTask(owner.activity,((DeviceInfo)owner.activity.comments.get(position-1)).getWidth(),1).execute("");
    	// Removal comes after the task is built, so the id is read before the entry leaves the
    	// list.
    	owner.activity.comments.remove(position-1);
    	owner.activity.commentCountText.setText("评论  "+owner.activity.comments.size());
    	owner.activity.adapter.notifyDataSetChanged();
    }
}
