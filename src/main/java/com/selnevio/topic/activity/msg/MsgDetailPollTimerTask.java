/*
 * Timer task that only posts message 8 to the activity's handler, so the timer thread never
 * touches views itself; the handler decides what message 8 does.
 */
package com.selnevio.topic.activity.msg;

import java.util.TimerTask;

/**
 * NewsMsgDetailActivity：定时向界面处理器发送消息。
 */
final class MsgDetailPollTimerTask extends TimerTask {
    final NewsMsgDetailActivity activity;

    MsgDetailPollTimerTask(NewsMsgDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.handler.sendEmptyMessage(8);
    }
}
