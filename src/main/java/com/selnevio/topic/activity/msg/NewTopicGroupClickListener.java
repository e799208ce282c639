/*
 * Opens the newest-topics screen from the group list, passing fixed reload and fromClass extras
 * and starting it through the activity's context.
 */
package com.selnevio.topic.activity.msg;

import android.content.Intent;
import android.view.View;

/**
 * 最新话题
 * 
 */
final class NewTopicGroupClickListener implements View.OnClickListener {

    final TopicAllGroupActivity activity;

    NewTopicGroupClickListener(TopicAllGroupActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(activity.context, TopicAllGroupNewActivity.class);
        intent.putExtra("reload", "reload");
        intent.putExtra("fromClass", "groupList");
        activity.context.startActivity(intent);
    }
}
