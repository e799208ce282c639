/*
 * Send button handler for the discussion screen. It copies the typed text into commentText, clears
 * the box and hides the keyboard. Empty input is rejected with a toast and a reset to plain
 * comment mode; otherwise SendCommentRunnable starts on a new thread.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;
import android.widget.Toast;

final class SendCommentClickListener
    implements View.OnClickListener
{
    final ActivityMsgDiscuss activity;

    SendCommentClickListener(ActivityMsgDiscuss discussActivity)
    {
        activity = discussActivity;
    }

    @Override
    public final void onClick(View view)
    {
        // Kept on the activity because SendCommentRunnable reads commentText, not the input box,
        // which is cleared on the next line.
        activity.commentText = activity.inputEdit.getText().toString();
        activity.inputEdit.setText("");
        activity.hideKeyboard();
        if (activity.commentText == null || "".equals(activity.commentText))
        {
            Toast.makeText(activity, "\u8BC4\u8BBA\u5185\u5BB9\u4E0D\u80FD\u4E3A\u7A7A", 2000).show();
            activity.replyMode = 1;
            activity.inputEdit.setText("");
            activity.inputEdit.setHint("\u5199\u8BC4\u8BBA");
            return;
        } else
        {
            (new Thread(new SendCommentRunnable(activity))).start();
            return;
        }
    }
}
