/*
 * Does nothing but repost itself on uiHandler every 100 ms until removed from that handler.
 */
package com.selnevio.ew.activity.contacts.chat;

final class RefreshRunnable
  implements Runnable
{
  final ChatActivity activity;

  RefreshRunnable(ChatActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    this.activity.uiHandler.postDelayed(this, 100L);
  }
}
