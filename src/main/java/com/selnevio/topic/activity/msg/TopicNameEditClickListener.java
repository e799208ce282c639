/*
 * Opens EditTopicNameActivity for the current groupId under request code 1, which differs from the
 * 0 used by ContactSelectClickListener on the same settings screen.
 */
package com.selnevio.topic.activity.msg;

import android.content.Intent;
import android.view.View;

final class TopicNameEditClickListener implements android.view.View.OnClickListener {
    final TopicSettingActivity activity;

    TopicNameEditClickListener(TopicSettingActivity aallbgactivity) {
        activity = aallbgactivity;
    }

    @Override
    public final void onClick(View view) {
        int i = activity.groupId;
        Intent intent = new Intent(activity.context, EditTopicNameActivity.class);
        intent.putExtra("gid", i);
        activity.startActivityForResult(intent, 1);
    }
}
