/*
 * Redraws the activity's snowView about every 100 ms by posting message 0 to itself with a delay
 * and rescheduling from handleMessage. One call to scheduleRefresh starts a loop that continues
 * until message 0 is removed.
 */
package com.selnevio.topic.activity.msg;

import android.os.Handler;
import android.os.Message;

/**
 * NewsMsgDetailActivity：每 100ms 重绘一次视图。
 */
final class MsgDetailRefreshHandler extends Handler {
    final NewsMsgDetailActivity activity;

    MsgDetailRefreshHandler(NewsMsgDetailActivity activity) {
        this.activity = activity;
    }

    public final void scheduleRefresh() {
        // Removing any pending message 0 first keeps one refresh queued at most, so repeated calls
        // don't speed the loop up.
        removeMessages(0);
        sendMessageDelayed(obtainMessage(0), 100);
    }

    public final void handleMessage(Message message) {
        activity.snowView.invalidate();
        scheduleRefresh();
    }
}
