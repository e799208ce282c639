/*
 * On click, shows a yes/no confirmation dialog. The yes button hands off to SaveConfirmListener
 * and the no button only dismisses, so nothing is removed until the user confirms.
 */
package com.selnevio.topic.activity.msg;

import android.app.AlertDialog;
import android.view.View;

final class DeleteAllClickListener
    implements View.OnClickListener
{
    final ActivityMsgListActivity activity;

    DeleteAllClickListener(ActivityMsgListActivity listActivity)
    {
        activity = listActivity;
    }

    @Override
    public final void onClick(View view)
    {
        (new AlertDialog.Builder(activity)).setTitle("\u8BF7\u786E\u8BA4").setMessage("\u662F\u5426\u5168\u90E8\u5220\u9664\uFF1F").setPositiveButton("\u662F", new SaveConfirmListener(activity)).setNegativeButton("\u5426", null).create().show();
        // This runs straight after the dialog is shown, not in the yes callback. So deleteCount
        // grows on every tap, whether or not the user goes on to confirm.
        activity.deleteCount = activity.deleteCount + 1;
    }
}
