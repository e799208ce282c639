package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

// Cancel button of the delete confirmation dialog (no-op).
final class TopicCancelListener implements DialogInterface.OnClickListener {
    final TopicCommentLongClickListener owner;
    /**
     * Nothing is deleted; the dialog closes on its own after the button.
     */
    TopicCancelListener(TopicCommentLongClickListener owner) { this.owner = owner; }
    @Override
    public final void onClick(DialogInterface dialog, int which) { }
}
