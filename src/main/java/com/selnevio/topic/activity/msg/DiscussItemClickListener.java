/*
 * Tapping a comment switches the input into reply mode aimed at that comment. SendCommentRunnable
 * then adds the target's department and name to the request as to_uid and to_name.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;
import android.widget.AdapterView;

import com.selnevio.lib.contact.ProfileFields;

final class DiscussItemClickListener
    implements AdapterView.OnItemClickListener
{
    final ActivityMsgDiscuss activity;

    DiscussItemClickListener(ActivityMsgDiscuss discussActivity)
    {
        activity = discussActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l)
    {
        activity.clearSelection();
        activity.replyMode = 2;
        // Expects every adapter item to be a ProfileFields; any other type makes this cast throw
        // ClassCastException.
        activity.replyTarget = (ProfileFields)activity.adapter.getItem(i);
        activity.inputEdit.setHint((new StringBuilder("\u56DE\u590D@")).append(activity.replyTarget.getName()).append(":").toString());
    }
}
