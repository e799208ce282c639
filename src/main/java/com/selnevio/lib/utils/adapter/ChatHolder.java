/*
 * Holds the text, avatar and image-grid views of one chat row; ChatImageLoadListener also draws
 * into its grid.
 */
package com.selnevio.lib.utils.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.selnevio.lib.view.MyView;

final class ChatHolder {
	TextView initialView;
	ImageView avatarImage;
	TextView nameView;
	MyView imageGrid;
	TextView timeView;
	TextView contentView;
	TextView badgeView;
}
