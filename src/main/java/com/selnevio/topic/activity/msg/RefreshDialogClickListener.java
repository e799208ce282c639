/*
 * Handles a dialog's refresh button; on click it calls the single-group activity's
 * loadTopicsFromDb to rebuild the topic list.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

/**
 * 弹出框，点击刷新
 * 
 */
final class RefreshDialogClickListener implements DialogInterface.OnClickListener {

    final TopicAllSingleGroupActivity activity;

    RefreshDialogClickListener(TopicAllSingleGroupActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.loadTopicsFromDb();
    }
}
