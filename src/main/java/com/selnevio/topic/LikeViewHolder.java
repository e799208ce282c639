/*
 * Holds the avatar and name views of one LikeListAdapter row, kept as the row view's tag for
 * reuse.
 */
package com.selnevio.topic;

import android.widget.ImageView;
import android.widget.TextView;

final class LikeViewHolder {
	final LikeListAdapter adapter;
	ImageView avatarView = null;
	TextView nameView = null;
	
	LikeViewHolder(LikeListAdapter adapter) {
		this.adapter = adapter;
	}

}
