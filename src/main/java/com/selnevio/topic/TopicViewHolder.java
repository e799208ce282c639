package com.selnevio.topic;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Holds the views of one item_single_group_topic row: the topic's own nine-picture grid and
 * the forwarded block's grid, each with a single-picture variant.
 */
final class TopicViewHolder {
	final SingleGroupTopicAdapter adapter;
	ImageView avatarView, singlePic, zanIcon, forwardSinglePic;
	TextView nameText, timeText, contentText, zanNumText, commentNumText, zanText, forwardContentText;
	List<ImageView> picViews, forwardPicViews;
	List<RelativeLayout> picRows, forwardPicRows;
	RelativeLayout allLayout, row1, row2, row3, singlePicLayout, forwardLayout, forwardRow1, forwardRow2, forwardRow3,
			forwardSingleLayout;
	LinearLayout zanLayout, commentLayout;

	TopicViewHolder(SingleGroupTopicAdapter adapter) {
		this.adapter = adapter;
	}
}
