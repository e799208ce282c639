/*
 * Does nothing on click; an AlertDialog closes itself when one of its buttons is pressed, so
 * choosing cancel simply dismisses the options dialog.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

// Cancel button of the options dialog (no-op).
final class TopicCancelOptionListener implements DialogInterface.OnClickListener {
    final TopicCommentLongClickListener owner;
    TopicCancelOptionListener(TopicCommentLongClickListener owner) { this.owner = owner; }
    @Override
    public final void onClick(DialogInterface dialog, int which) { }
}
