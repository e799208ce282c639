/*
 * Click handler that starts a new thread running MsgDetailCommentRunnable, keeping the network
 * request off the UI thread. Each click starts its own thread, so repeated taps send repeated
 * requests.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;

/**
 * NewsMsgDetailActivity：点赞按钮，在后台线程发送点赞请求。
 */
final class MsgDetailRefreshClickListener implements android.view.View.OnClickListener {
    final NewsMsgDetailActivity activity;

    MsgDetailRefreshClickListener(NewsMsgDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.goodIcon.setClickable(true);
        new Thread(new MsgDetailCommentRunnable(activity)).start();
    }
}
