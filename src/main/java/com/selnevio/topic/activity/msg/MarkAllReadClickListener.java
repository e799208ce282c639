/*
 * On click, shows a yes/no confirmation dialog. Only the yes button does any work, through
 * MsgListClearClickListener; no just closes the dialog.
 */
package com.selnevio.topic.activity.msg;

import android.app.AlertDialog;
import android.view.View;

final class MarkAllReadClickListener
    implements View.OnClickListener
{
    final ActivityMsgListActivity activity;

    MarkAllReadClickListener(ActivityMsgListActivity listActivity)
    {
        activity = listActivity;
    }

    @Override
    public final void onClick(View view)
    {
        (new AlertDialog.Builder(activity)).setTitle("\u8BF7\u786E\u8BA4").setMessage("\u662F\u5426\u5168\u90E8\u8BBE\u4E3A\u5DF2\u8BFB\uFF1F").setPositiveButton("\u662F", new MsgListClearClickListener(activity)).setNegativeButton("\u5426", null).create().show();
    }
}
