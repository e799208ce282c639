package com.selnevio.topic;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one board row's views of GroupTopicAdapter2; stored as the row's tag.
 */
final class GroupTopicHolder {
	final GroupTopicAdapter2 adapter;
	ImageView iconView, hiddenIcon, editButton, topPoint;
	TextView titleText, detailText, dateText;

	GroupTopicHolder(GroupTopicAdapter2 adapter) {
		this.adapter = adapter;
	}
}
