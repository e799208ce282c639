/*
 * Main-thread handler for the discussion screen, run after a comment attempt; any code other than
 * 1 and 2 is ignored. Code 1 shows obj as a toast and puts the input back into plain comment mode.
 * Code 2 redraws the list, scrolls to the newest row and does the same reset. These are the two
 * codes SendCommentRunnable sends.
 */
package com.selnevio.topic.activity.msg;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DiscussHandler extends Handler
{
    final ActivityMsgDiscuss activity;

    DiscussHandler(ActivityMsgDiscuss discussActivity)
    {
        activity = discussActivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 1:
            // Appending obj through a StringBuilder turns any value, including null (which prints
            // as "null"), into text.
            Toast.makeText(activity, (new StringBuilder()).append(message.obj).toString(), 2000).show();
            // Setting replyMode to 1 drops any reply target chosen in DiscussItemClickListener,
            // which sets 2.
            activity.replyMode = 1;
            activity.inputEdit.setText("");
            activity.inputEdit.setHint("\u5199\u8BC4\u8BBA");
            return;

        case 2:
            activity.adapter.notifyDataSetChanged();
            // Selects row getCount() - 1, the last one, so a just-appended comment is in view.
            activity.listView.setSelection(activity.adapter.getCount() - 1);
            activity.replyMode = 1;
            activity.inputEdit.setText("");
            activity.inputEdit.setHint("\u5199\u8BC4\u8BBA");
            return;
        }
    }
}
