/*
 * Forwards a click to the chat settings activity's static showCleanMsgDialog, passing the activity
 * it was built with.
 */
package com.selnevio.ew.activity.setting;

import android.view.View;

final class ChatSettingActionClickListener implements View.OnClickListener
{
  ChatSettingActionClickListener(ChatSettingActivity paramChatSettingActivity){
	this.activity = paramChatSettingActivity;
}

private final ChatSettingActivity activity;

public void onClick(View paramView)
  {
    ChatSettingActivity.showCleanMsgDialog(activity);
  }
}
