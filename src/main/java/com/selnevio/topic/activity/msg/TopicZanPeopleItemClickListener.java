/*
 * Item click listener bound to a TopicZanAllPeopleActivity; its onItemClick takes no action when a
 * row is tapped.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;
import android.widget.AdapterView;

final class TopicZanPeopleItemClickListener implements AdapterView.OnItemClickListener {
	final TopicZanAllPeopleActivity activity;

	TopicZanPeopleItemClickListener(TopicZanAllPeopleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
