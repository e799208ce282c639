/*
 * Caches the icon, three text views and container layout of one list row, so a recycled row's
 * views need no second lookup.
 */
package com.selnevio.topic;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ItemViewHolder {
	// 用于存放各Item的布局文件内的元素
	ImageView iconView;
	TextView titleView;
	TextView subtitleView;
	TextView timeView;
	LinearLayout containerLayout;
}
