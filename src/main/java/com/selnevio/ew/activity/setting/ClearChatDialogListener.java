/*
 * Confirm handler for the clear-chat dialog: deletes this user's stored messages for the current
 * chat, then posts code 2 so the settings handler toasts that the chat was cleared.
 */
package com.selnevio.ew.activity.setting;

import android.content.DialogInterface;

final class ClearChatDialogListener implements android.content.DialogInterface.OnClickListener
{
  ClearChatDialogListener(ChatSettingActivity paramChatSettingActivity) {
	this.activity = paramChatSettingActivity;
}

private final ChatSettingActivity activity;

public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    activity.chatDb.deleteChatMessages(activity.userId, activity.chatId);
    activity.handler.sendEmptyMessage(2);
  }
}
