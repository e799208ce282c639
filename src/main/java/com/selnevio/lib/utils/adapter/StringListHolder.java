/*
 * Caches the container, icon and label views of one plain string row.
 */
package com.selnevio.lib.utils.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View模板
 * 
 */
final class StringListHolder {

    RelativeLayout container;
    ImageView icon;
    TextView label;
}
