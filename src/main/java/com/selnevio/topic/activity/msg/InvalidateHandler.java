/*
 * Drives a repaint loop for snowView. Each handled message invalidates the view and queues the
 * next one 100 ms later, which gives about ten redraws a second once scheduleRefresh is first
 * called.
 */
package com.selnevio.topic.activity.msg;

import android.os.Handler;
import android.os.Message;

final class InvalidateHandler extends Handler
{
    final ActivityMsgDetailActivity activity;

    InvalidateHandler(ActivityMsgDetailActivity detailActivity)
    {
        activity = detailActivity;
    }

    public final void scheduleRefresh()
    {
        // Clearing pending ticks first keeps a single message queued, so repeated calls do not
        // multiply the redraw rate.
        removeMessages(0);
        sendMessageDelayed(obtainMessage(0), 100L);
    }

    @Override
    public final void handleMessage(Message message)
    {
        activity.snowView.invalidate();
        scheduleRefresh();
    }
}
