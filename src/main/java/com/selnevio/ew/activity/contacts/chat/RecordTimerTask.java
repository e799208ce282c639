/*
 * Once per timer tick, decrements maxRecordSeconds and posts message 13 to uiHandler when it is
 * zero or below.
 */
package com.selnevio.ew.activity.contacts.chat;

import java.util.TimerTask;

final class RecordTimerTask extends TimerTask
{
  final ChatActivity activity;

  RecordTimerTask(ChatActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    ChatActivity chatActivity = this.activity;
    chatActivity.maxRecordSeconds = (-1 + chatActivity.maxRecordSeconds);
    String log = "recLen--" + this.activity.maxRecordSeconds;
    // Starting from 60, this first fires on the 60th tick.
    if (this.activity.maxRecordSeconds <= 0)
      this.activity.uiHandler.sendEmptyMessage(13);
  }
}
