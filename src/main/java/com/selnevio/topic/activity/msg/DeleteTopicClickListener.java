/*
 * Handles the confirm button of the delete dialog by starting a TopicActionTask for the topic at
 * the activity's selected position, passing that topic's id.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

import com.selnevio.lib.contact.TopicInfo;

/**
 * 确认框，点击确定
 * 
 */
final class DeleteTopicClickListener implements DialogInterface.OnClickListener {

    final TopicAllSingleGroupActivity activity;    

    DeleteTopicClickListener(TopicAllSingleGroupActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {        
        // selectedPosition is one ahead of the topics index, so position 3 reads topics.get(2).
        new TopicActionTask(this.activity,
                ((TopicInfo) activity.topics.get(-1 + activity.selectedPosition)).getTopicId())
                .execute(new String[] { "" });
    }
}
