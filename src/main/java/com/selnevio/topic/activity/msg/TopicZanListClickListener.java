/*
 * Passes the activity's groupId as "gid" and topicId as "tid" in the intent; it uses
 * startActivity, so no result comes back.
 */
package com.selnevio.topic.activity.msg;

import android.content.Intent;
import android.view.View;

// Opens TopicZanAllPeopleActivity to view the likes list.
final class TopicZanListClickListener implements View.OnClickListener {
    final TopicSingleAndSingleGroupActivity activity;
    TopicZanListClickListener(TopicSingleAndSingleGroupActivity activity) { this.activity = activity; }
    @Override
    public final void onClick(View arg0) {
        Intent intent = new Intent(activity.context, TopicZanAllPeopleActivity.class);
        intent.putExtra("gid", activity.groupId);
        intent.putExtra("tid", activity.topicId);
        activity.startActivity(intent);
    }
}
