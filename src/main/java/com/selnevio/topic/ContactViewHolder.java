/*
 * Plain holder for the widgets of one contact-management list row: avatar, text fields, two
 * buttons, a tag line and the row layouts. It has no logic, and its fields are package-private so
 * code in this package assigns and reads them directly.
 */
package com.selnevio.topic;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 联系人管理列表子项根布局属性
 *
 */
final class ContactViewHolder {
	// 用户头像
	ImageView avatarView;
	// 子项顶部信息
	TextView titleText;
	// 子项新增或消息数量
	TextView countText;
	// 子项消息及时间
	TextView detailText, timeText;
	// 子项位置列表维正
	TextView footText;
	// 子项左右按钮列表项
	Button leftButton, rightButton;
	// 子项底部立即维正时显示
	TextView badgeText;
	/**
	 * 子项Relative整体布局
	 */
	RelativeLayout rootLayout;
	LinearLayout bodyLayout;

	TextView tagText;// 显示标签、备注等附加信息
}
