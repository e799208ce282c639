/*
 * Holds the four views of one comment row so CommentAdapter can reuse them without repeated
 * lookups.
 */
package com.selnevio.topic;

import android.widget.ImageView;
import android.widget.TextView;

final class CommentViewHolder {
	// 头像
	ImageView avatarView = null;
	// 名字
	TextView nameView = null;
	//消息内容
	TextView contentView = null;
	// 发消息的时间
	TextView timeView = null;
}
