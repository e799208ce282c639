/*
 * Handles a dialog's forward button. It opens the retransmission screen for the topic at the
 * activity's selected position, passing the topic id, group id and topic type, then reloads the
 * topic list from the database.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;
import android.content.Intent;

import com.selnevio.lib.contact.TopicInfo;

/**
 * 弹出框，点击转发
 * 
 */
final class RetransmitClickListener implements DialogInterface.OnClickListener {

    final TopicAllSingleGroupActivity activity;

    RetransmitClickListener(TopicAllSingleGroupActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity.context, TopicRetransmissionActivity.class);
        // As in the other dialog handlers, selectedPosition minus one is the topics index, so
        // position 1 reads topics.get(0).
        intent.putExtra("tid",
                ((TopicInfo) activity.topics.get(-1 + activity.selectedPosition)).getTopicId());
        intent.putExtra("gid", activity.gid);
        intent.putExtra("type",
                ((TopicInfo) activity.topics.get(-1 + activity.selectedPosition)).getTopicType());
        activity.startActivity(intent);
        // startActivity does not block, so this reload runs immediately rather than after the
        // forwarding screen returns.
        activity.loadTopicsFromDb();
    }
}
