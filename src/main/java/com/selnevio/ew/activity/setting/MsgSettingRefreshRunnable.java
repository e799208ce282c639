/*
 * Wraps MsgSettingActivity.submitConfig in a Runnable that holds the activity to call it on.
 */
package com.selnevio.ew.activity.setting;

final class MsgSettingRefreshRunnable implements java.lang.Runnable{
	MsgSettingRefreshRunnable(MsgSettingActivity activity){
		this.activity = activity;
	}

	private final MsgSettingActivity activity;

    public void run() {
    	activity.submitConfig();
    }
}
