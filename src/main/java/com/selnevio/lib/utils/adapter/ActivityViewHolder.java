package com.selnevio.lib.utils.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 描述：活动信息列表项的视图缓存
 * */
final class ActivityViewHolder {
	 ImageView icon; // 对应图片
	 ImageView badge; // 已报名或者待审核的小标志
	 ImageView statusIcon; // 已过期的小标志
	 RelativeLayout container; // 用于选中、未选中状态的切换时
	 TextView titleView; // 标题
	 TextView subtitleView; // 副标题
	 /**
	  * Filled with the creation time formatted as year, month and day.
	  */
	 TextView dateView; // 活动日期
	 TextView infoView; // 其他信息
}
