/*
 * While running, samples the activity's recorder every 200 ms, turns the peak amplitude into
 * decibels, stores it in messageCount and posts it to uiHandler as message 14; stopMonitoring ends
 * the loop.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.os.Message;

final class AmplitudeMonitorThread extends Thread
{
  final ChatActivity activity;
  /**
   * volatile so a stopMonitoring call from the UI thread is seen by this loop without locking.
   */
  private volatile boolean running = true;

  private AmplitudeMonitorThread(ChatActivity activity)
  {
    this.activity = activity;
  }

  AmplitudeMonitorThread(ChatActivity activity, byte unused)
  {
    this(activity);
  }

  public final void stopMonitoring()
  {
    this.running = false;
  }

  // Every 200 ms reports the recorder's current volume in decibels
  public final void run()
  {
    while (this.running)
    {
      try
      {
        Thread.sleep(200L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      if (!this.running)
        break;
      if (this.activity.recorder != null)
      {
        int amplitude = this.activity.recorder.getMaxAmplitude();
        String tag = this.activity.tag;
        String log = "x 音量= " + amplitude;
        if (amplitude != 0)
        {
          // 10·log10(amplitude): a peak of 1000 gives 30 and 32767 gives 45; a zero peak is
          // skipped because log(0) is negative infinity.
          this.activity.messageCount = (int)(Math.log(amplitude) * 10.0D / Math.log(10.0D));
          Message message = new Message();
          message.what = 14;
          message.obj = Integer.valueOf(this.activity.messageCount);
          this.activity.uiHandler.sendMessage(message);
        }
      }
    }
  }
}
