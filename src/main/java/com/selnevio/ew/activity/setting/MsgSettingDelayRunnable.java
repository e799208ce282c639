/*
 * Sleeps 100 ms, then posts code 1 so the settings handler scrolls to the top. An interrupt only
 * cuts the wait short.
 */
package com.selnevio.ew.activity.setting;

final class MsgSettingDelayRunnable implements java.lang.Runnable{
	   MsgSettingDelayRunnable(MsgSettingActivity activity){
		this.activity = activity;
	}

	private final MsgSettingActivity activity;

    public void run() {
      try {
          Thread.sleep(100L);
      } catch (InterruptedException e) {
          e.printStackTrace();
      }
      activity.handler.sendEmptyMessage(1);
    }
}
