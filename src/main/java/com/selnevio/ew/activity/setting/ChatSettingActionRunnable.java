/*
 * Wraps the chat settings activity's static submitChatConfig in a Runnable that holds the activity
 * to pass in.
 */
package com.selnevio.ew.activity.setting;

final class ChatSettingActionRunnable implements java.lang.Runnable{
	 ChatSettingActionRunnable(ChatSettingActivity activity){
		this.activity = activity;
	}

	private final ChatSettingActivity activity;


	public void run() {
      ChatSettingActivity.submitChatConfig(activity);
    }
}
