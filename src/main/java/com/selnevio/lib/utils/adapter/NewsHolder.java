/*
 * Caches the icon, title and summary views of one news row.
 */
package com.selnevio.lib.utils.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View模板
 * 
 */
final class NewsHolder {

    ImageView icon;
    TextView title;
    TextView summary;
}
