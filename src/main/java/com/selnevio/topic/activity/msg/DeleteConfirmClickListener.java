/*
 * Handles a dialog button: on click it asks the single-group topic activity to show its
 * delete-confirmation dialog for the list position currently held in selectedPosition.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

/**
 * 弹出框，点击确定
 * 
 */
final class DeleteConfirmClickListener implements DialogInterface.OnClickListener {

    final TopicAllSingleGroupActivity activity;

    DeleteConfirmClickListener(TopicAllSingleGroupActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.showDeleteConfirmDialog(activity.selectedPosition);
    }
}
