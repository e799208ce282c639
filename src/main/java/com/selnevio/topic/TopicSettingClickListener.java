/*
 * Opens TopicSettingActivity for the topic at a stored list position, passing its gid and image
 * URL as extras. The topic is read from the adapter's list at click time, so it reflects whatever
 * sits at that position when the click happens.
 */
package com.selnevio.topic;

import android.content.Intent;
import android.view.View;

import com.selnevio.topic.activity.msg.TopicSettingActivity;
import com.selnevio.lib.contact.GroupTopic;

final class TopicSettingClickListener implements View.OnClickListener {
    final GroupTopicAdapter2 adapter;
    int position;

    public TopicSettingClickListener(GroupTopicAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View v) {
		Intent intent = new Intent(this.adapter.context, TopicSettingActivity.class);
		intent.putExtra("gid", ((GroupTopic) this.adapter.topics.get(this.position)).getGid());
		intent.putExtra("tg_image", ((GroupTopic) this.adapter.topics.get(this.position)).getImageUrl());
		this.adapter.context.startActivity(intent);
    }
}
