/*
 * Opens TopicSingleAndSingleGroupActivity for a tapped topic row, passing the row's topic id as
 * tid, its gid, its topic type and TopicAllSingle_Flag set to true.
 */
package com.selnevio.topic;

import android.content.Intent;
import android.view.View;

import com.selnevio.topic.activity.msg.TopicSingleAndSingleGroupActivity;

final class OpenTopicClickListener implements View.OnClickListener {
	final SingleGroupTopicAdapter adapter;
	int position;

	public OpenTopicClickListener(SingleGroupTopicAdapter adapter, int i) {
		super();
		this.adapter = adapter;
		this.position = i;
	}

	@Override
	public final void onClick(View v) {
		// A topic id of 0 makes the tap do nothing; position is fixed when the listener is
		// created, so it must still index the same row of adapter.list.
		if (adapter.list.get(this.position).getTopicId() != 0) {
			Intent singleTopic = new Intent(adapter.activity,
					TopicSingleAndSingleGroupActivity.class);
			singleTopic.putExtra("tid", adapter.list.get(
					this.position).getTopicId());
			singleTopic.putExtra("gid", adapter.list.get(
					this.position).getGid());
			singleTopic.putExtra("type", adapter.list.get(
					this.position).getTopicType());
			singleTopic.putExtra("TopicAllSingle_Flag", true);
			adapter.activity.startActivity(singleTopic);
		}
	}
}
