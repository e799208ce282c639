/*
 * Scrolls the chat list to a message chosen by its send time, loading more history when that
 * message is not in the given list. onPreExecute shows a loading dialog, the background step scans
 * the list for the time stored under SendTime in ExitApplication.globalParams, and onPostExecute
 * either selects that row or loads history and posts message 7 with historyMessages.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.os.AsyncTask;
import android.os.Message;

import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.lib.contact.Notice;
import com.selnevio.lib.utils.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

final class LocateMessageTask extends AsyncTask<Object, Object, Object>
{
  final ChatActivity activity;
  ArrayList messages;

  public LocateMessageTask(ChatActivity activity, List list)
  {
    this.activity = activity;
    // Class.cast accepts null but throws ClassCastException for a List that is not an ArrayList.
    this.messages = ArrayList.class.cast(list);
  }

  // Returns the position of the message whose send time was selected, or -1 if it is not loaded
  private Integer findPosition()
  {
    int sendTime;
    // A missing or null SendTime falls back to 0, which matches only a message whose timestamp is
    // 0.
    if (ExitApplication.globalParams.containsKey("SendTime") && ExitApplication.globalParams.get("SendTime") != null)
      sendTime = (Integer) ExitApplication.globalParams.get("SendTime");
    else
      sendTime = 0;
    String tag = this.activity.tag;
    String log = "你点击的@的时间------" + sendTime;
    // Returns the first match, so with duplicate timestamps the lowest index wins; a match at
    // index 4 selects row 4.
    for (int i = 0; i < this.messages.size(); i++)
    {
      String itemLog = "集合里的时间------" + ((Notice) this.messages.get(i)).getTimestamp();
      if (((Notice) this.messages.get(i)).getTimestamp() == Long.parseLong(String.valueOf(sendTime)))
        return Integer.valueOf(i);
    }
    return Integer.valueOf(-1);
  }

  protected final Object doInBackground(Object[] params)
  {
    return findPosition();
  }

  protected final void onPostExecute(Object result)
  {
    Integer position = (Integer)result;
    super.onPostExecute(position);
    if ((this.activity.dialog != null) && (this.activity.dialog.isShowing()))
      this.activity.dialog.dismiss();
    if (position.intValue() == -1)
    {
      // useTempList stays true only for the duration of loadHistoryMessages, and isScrolling is
      // set after that call returns.
      this.activity.useTempList = true;
      this.activity.loadHistoryMessages();
      this.activity.isScrolling = true;
      this.activity.useTempList = false;
      Message message = new Message();
      message.obj = this.activity.historyMessages;
      message.what = 7;
      this.activity.uiHandler.sendMessage(message);
    }
    else
    {
      this.activity.chatListView.setSelection(position.intValue());
      String log = "聊天信息定位显示在哪一个位置--------------------返回的值------------" + position;
    }
  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
    if (this.activity.dialog == null)
      this.activity.dialog = DialogUtils.createLoadingDialog(this.activity.context, "请稍后...");
    this.activity.dialog.show();
  }
}
