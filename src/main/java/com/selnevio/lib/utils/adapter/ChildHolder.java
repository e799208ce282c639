/*
 * Caches the views of one contact child row so a recycled row skips repeated view lookups.
 */
package com.selnevio.lib.utils.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View模板
 * 
 */
final class ChildHolder {

    TextView title;
    TextView summary;
    TextView extra;
    ImageView avatar;
    TextView initial;		// 用于在头像为空时显示的用户姓名最后一个字
}
