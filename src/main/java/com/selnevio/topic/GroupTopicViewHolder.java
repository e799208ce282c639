/*
 * Per-row cache of the six views of a GroupTopicAdapter row, filled once when the row is inflated
 * and recovered through the row view's tag.
 */
package com.selnevio.topic;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupTopicViewHolder {
	final GroupTopicAdapter adapter;
	ImageView avatarView = null;
	TextView nameView = null;
	TextView timeView = null;
	TextView contentView = null;
	TextView textView = null;
	ImageView picView = null;
	
	GroupTopicViewHolder(GroupTopicAdapter adapter) {
		this.adapter = adapter;
	}
}
