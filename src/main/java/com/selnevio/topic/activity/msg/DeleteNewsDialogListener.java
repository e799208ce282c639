/*
 * Confirms a deleted-news alert: pressing the dialog button removes the shown event from the data
 * manager by its event id, then closes the detail screen.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

final class DeleteNewsDialogListener implements DialogInterface.OnClickListener {
    final NewsMsgHandler handler;

    DeleteNewsDialogListener(NewsMsgHandler newsMsgHandler) {
        handler = newsMsgHandler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        handler.activity.dataManager.deleteActivity(handler.activity.newsMsg.getEventId());
        handler.activity.finish();
    }
}
