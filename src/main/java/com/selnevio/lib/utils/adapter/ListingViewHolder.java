package com.selnevio.lib.utils.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches the views of one listing row so that recycled rows skip the lookups.
 */
final class ListingViewHolder {
	 RelativeLayout container; // 用于选中、未选中状态的切换时，改变 layout 的 background
	 TextView titleView;
	 TextView timeView;
	 TextView dateView; // 更新时间
	 TextView summaryView; // 位置
	 TextView infoView; // 电话
	 ImageView imageView; // 对应图片
}
