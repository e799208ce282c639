/*
 * Stores a 0–10 level and a decibel value from the recorder's peak, posts message 100 for a
 * non-zero level, then reschedules scrollTask after 10 ms.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.os.Message;

final class AmplitudeUpdater
  implements Runnable
{
  final ChatActivity activity;

  AmplitudeUpdater(ChatActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    if (this.activity.recorder != null)
    {
      // Integer tenths of full scale: a peak of 16384 gives 5, and anything below 3277 gives 0 and
      // sends nothing.
      this.activity.pageIndex = (10 * this.activity.recorder.getMaxAmplitude() / 32768);
      this.activity.messageCount = (int)(10.0D * Math.log(this.activity.recorder.getMaxAmplitude()) / Math.log(10.0D));
      if (this.activity.pageIndex != 0)
      {
        Message message = new Message();
        message.obj = Integer.valueOf(this.activity.recorder.getMaxAmplitude());
        message.what = 100;
        this.activity.uiHandler.sendMessage(message);
      }
    }
    this.activity.delayHandler.postDelayed(this.activity.scrollTask, 10L);
  }
}
