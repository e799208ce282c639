package com.selnevio.lib.utils.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches the views of one contact summary row for reuse.
 */
final class CursorViewHolder {
	RelativeLayout container; // 用于选中、未选中状态的切换时，改变背景
	TextView imageView; // 更新时间
	TextView nameView; // 姓名
	TextView detailView; // 摘要
	TextView categoryView; // 分类
}
