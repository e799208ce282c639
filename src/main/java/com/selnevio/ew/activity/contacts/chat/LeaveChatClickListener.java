/*
 * Handles the confirm button of the quit dialog: closes the dialog, deletes the chat for the
 * logged-in user from the local database, opens MainActivity and finishes the chat screen through
 * its static instance.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.content.DialogInterface;
import android.content.Intent;

import com.selnevio.ew.activity.contacts.list.MainActivity;

final class LeaveChatClickListener
  implements DialogInterface.OnClickListener
{
  final ChatActivity activity;

  LeaveChatClickListener(ChatActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.quitDialog.dismiss();
    this.activity.chatDb.deleteChat(this.activity.loginUid, this.activity.chatId);
    Intent intent = new Intent(this.activity.context, MainActivity.class);
    this.activity.context.startActivity(intent);
    ChatActivity.instance.finish();
  }
}
