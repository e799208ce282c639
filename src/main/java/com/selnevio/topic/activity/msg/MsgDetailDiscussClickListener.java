/*
 * Opens the discussion list for the current message when the comment entry is clicked, first
 * hiding the new-comment marker and recording that through dataManager if it was showing. The next
 * screen receives the message's member and group ids as the "mid" and "gid" extras.
 */
package com.selnevio.topic.activity.msg;

import android.content.Intent;
import android.view.View;

import com.selnevio.ew.activity.R;

/**
 * NewsMsgDetailActivity：评论入口点击，清除评论提示并打开评论列表。
 */
final class MsgDetailDiscussClickListener implements View.OnClickListener {
    final NewsMsgDetailActivity activity;

    MsgDetailDiscussClickListener(NewsMsgDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The visibility check keeps markDiscussionNew from running again on later clicks once the
        // marker is gone.
        if (activity.newMark.getVisibility() == View.VISIBLE) {
            activity.newMark.setVisibility(View.GONE);
            activity.dataManager.markDiscussionNew(activity.userId, activity.praiseId);
        }
        Intent intent = new Intent(activity, ActivityMsgDiscuss.class);
        intent.putExtra("mid", activity.newsMsg.getMemberId());
        intent.putExtra("gid", activity.newsMsg.getGroupId());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
    }
}
