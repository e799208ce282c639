/*
 * Main-thread handler for the message list; any other code is ignored. Codes 3 and 4 each show a
 * short toast. Code 2 reloads messages, rebuilds the list view and scrolls to the last row.
 */
package com.selnevio.topic.activity.msg;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MsgListHandler2 extends Handler
{
    final ActivityMsgListActivity activity;

    MsgListHandler2(ActivityMsgListActivity listActivity)
    {
        activity = listActivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;

        case 3:
            Toast.makeText(activity, "\u52A0\u8F7D\u5931\u8D25", Toast.LENGTH_SHORT).show();
            return;

        case 4:
            Toast.makeText(activity, "\u5DF2\u65E0\u5386\u53F2\u6570\u636E", Toast.LENGTH_SHORT).show();
            return;

        case 2:
            // loadMessages runs before refreshListView so that the rebuilt view shows the fresh
            // data. The adapter can still be null afterwards, hence the check below.
            activity.loadMessages();
            activity.refreshListView();
            if (activity.adapter != null)
            {
                // Scrolls to the last row (count - 1), then notifies the adapter of the change.
                activity.listView.setSelection(activity.adapter.getCount() - 1);
                activity.adapter.notifyDataSetChanged();
                return;
            }
            break;
        }
    }
}
