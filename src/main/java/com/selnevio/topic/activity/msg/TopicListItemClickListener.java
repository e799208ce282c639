/*
 * Handles taps in the group's topic list, where position i maps to topics.get(i - 1). A topic with
 * a nonzero id opens TopicSingleAndSingleGroupActivity with its id, its type, the group id and an
 * is_admin flag. Taps past the last topic start a TopicListLoadTask to fetch more.
 */
package com.selnevio.topic.activity.msg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.lib.contact.TopicInfo;

final class TopicListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final TopicAllSingleGroupActivity activity;

    TopicListItemClickListener(TopicAllSingleGroupActivity allsinglegroupactivity) {

        this.activity = allsinglegroupactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // position 0 is the list header
        if(i != 0) {
            // A topic whose id is 0 opens nothing.
            if(i <= activity.topics.size() && ((TopicInfo) activity.topics.get(i - 1)).getTopicId() == 0) {
                StringBuilder stringbuilder1 = (new StringBuilder("tid")).append(((TopicInfo) activity.topics.get(i - 1)).getTopicId());
            } else
            if(i <= activity.topics.size() && ((TopicInfo) activity.topics.get(i - 1)).getTopicId() != 0) {
                Intent intent = new Intent(activity, TopicSingleAndSingleGroupActivity.class);
                intent.putExtra("tid", ((TopicInfo) activity.topics.get(i - 1)).getTopicId());
                intent.putExtra("gid", activity.gid);
                intent.putExtra("type", ((TopicInfo) activity.topics.get(i - 1)).getTopicType());
                StringBuilder stringbuilder2 = (new StringBuilder("tid")).append(((TopicInfo) activity.topics.get(i - 1)).getTopicId());
                StringBuilder stringbuilder3 = (new StringBuilder("mListViewItemClickListener,gid = ")).append(activity.gid);
                // is_admin is true when the user is either an admin or the owner of the group.
                if(activity.dbHelper.isGroupAdmin(activity.uid, activity.gid) || activity.dbHelper.isGroupOwner(activity.uid, activity.gid)) {
                    intent.putExtra("is_admin", true);
                } else {
                    intent.putExtra("is_admin", false);
                }

                intent.putExtra("topicallsingleactivity_flag", true);
                // resumed and the static sListPosition record the opened item; for example,
                // tapping position 3 opens topics[2] and stores 3.
                activity.resumed = true;
                TopicAllSingleGroupActivity.sListPosition = i;
                activity.startActivity(intent);
            } else {
                // footer item: load more topics
                TopicListLoadTask mtopicloadtask = new TopicListLoadTask(activity);
                String as[] = new String[1];
                as[0] = "";
                mtopicloadtask.execute(as);
            }
        }
    }
}
