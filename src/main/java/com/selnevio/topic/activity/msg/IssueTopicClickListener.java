/*
 * Handles the publish button using a click counter kept on the single-group activity. The first
 * click opens the topic publish screen for the current group, and the second click only resets the
 * counter to 0.
 */
package com.selnevio.topic.activity.msg;

import android.content.Intent;
import android.view.View;

/**
 * 事件：点击“发布”
 * 
 */
final class IssueTopicClickListener implements View.OnClickListener {

    final TopicAllSingleGroupActivity activity;

    IssueTopicClickListener(TopicAllSingleGroupActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        String s = "发布0000000000000-----------" + activity.publishClickCount;
        TopicAllSingleGroupActivity singleGroupActivity = this.activity;
        singleGroupActivity.publishClickCount += 1;
        String s1 = "发布1111111111--------" + activity.publishClickCount;
        String tagName = null;
        // The counter going from 0 to 1 opens the screen, and going from 1 to 2 resets it to 0, so
        // every other click starts the activity. A count already above 2 matches neither branch
        // and keeps growing.
        if (activity.publishClickCount == 1) {
            // 跳转到话题发布页
            Intent intent = new Intent(activity.context, Msg_Topic_Issue_Activity.class);
            intent.putExtra("gid", activity.gid);
            tagName = activity.getGroupName(activity.uid, activity.gid);
            // The group name extra is added only when the lookup returns a non-null, non-empty
            // string.
            if ((tagName != null) && (!tagName.equals(""))) {
                intent.putExtra("tg_name", tagName);
            }
            String s3 = "gid------" + activity.gid;
            activity.startActivity(intent);
        } else if (activity.publishClickCount == 2) {
            activity.publishClickCount = 0;
        }
    }
}
