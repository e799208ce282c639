/*
 * Handles a dialog's cancel button; it keeps a reference to the single-group topic activity, and
 * its click handler is empty.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

/**
 * 弹出框，点击取消
 * 
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

    final TopicAllSingleGroupActivity activity;

    CancelClickListener(TopicAllSingleGroupActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
