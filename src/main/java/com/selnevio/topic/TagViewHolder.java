/*
 * Holds the text view of a section-header row, stored as that row's tag.
 */
package com.selnevio.topic;

import android.widget.TextView;

final class TagViewHolder {

	// 用于记录标签的ViewHolder
	TextView tagText;
}
