/*
 * Opens the single-group topic screen for the tapped group row, passing the group id and its name
 * and recording the group with setLastOpenGid. The mapping from row to topicList index depends on
 * unread comments and on the activity's headerAdded flag.
 */
package com.selnevio.topic.activity.msg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.lib.contact.GroupTopic;

/**
 * 群组条目单击事件，<br>
 * 点击跳转到相应群组的话题界面
 * 
 */
final class TopicAllGroupItemClickListener implements AdapterView.OnItemClickListener {

    final TopicAllGroupActivity activity;

    TopicAllGroupItemClickListener(TopicAllGroupActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Position 0 opens nothing.
        if (position != 0) {
            Intent intent = new Intent(activity.context, TopicAllSingleGroupActivity.class);
            // When there are unread comments, a tapped row maps to index position-2 if headerAdded
            // is set, and to position-1 otherwise. For example, with headerAdded set, position 2
            // reads topicList.get(0).
            if (activity.countUnreadComments() > 0) {
                if ((position >= 2) && (activity.topicList.get(position - 2) != null)
                        && (activity.headerAdded)) {
                    String str1 = "click_item,gid = " + ((GroupTopic) activity.topicList.get(position - 2)).getGid();
                    intent.putExtra("gid", ((GroupTopic) activity.topicList.get(position - 2))
                            .getGid());
                    intent
                            .putExtra(
                                    "tg_name",
                                    activity.getGroupName(activity.userId,
                                            ((GroupTopic) activity.topicList.get(position - 2)).getGid()));
                    activity.database.setLastOpenGid(activity.userId,
                            ((GroupTopic) activity.topicList.get(position - 2)).getGid());
                } else {
                    intent.putExtra("gid", ((GroupTopic) activity.topicList.get(position - 1)).getGid());
                    intent
                            .putExtra(
                                    "tg_name",
                                    activity.getGroupName(activity.userId,
                                            ((GroupTopic) activity.topicList.get(position - 1)).getGid()));
                    activity.database.setLastOpenGid(activity.userId,
                            ((GroupTopic) activity.topicList.get(position - 1)).getGid());
                }
            } else if ((position > 0) && (activity.topicList.get(position - 1) != null)
                    && (!activity.headerAdded)) {
                String str2 = "click_item,gid = " + ((GroupTopic) activity.topicList.get(position - 1)).getGid();
                intent
                        .putExtra(
                                "tg_name",
                                activity.getGroupName(activity.userId,
                                        ((GroupTopic) activity.topicList.get(position - 1)).getGid()));
                intent.putExtra("gid", ((GroupTopic) activity.topicList.get(position - 1))
                        .getGid());
                activity.database.setLastOpenGid(activity.userId,
                        ((GroupTopic) activity.topicList.get(position - 1)).getGid());
            }
            // The activity starts for every nonzero position, whichever branch ran.
            activity.context.startActivity(intent);
        }
    }
}
