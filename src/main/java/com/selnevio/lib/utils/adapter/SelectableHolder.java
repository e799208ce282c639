/*
 * Caches the background container, check icon and label of one selectable list row.
 */
package com.selnevio.lib.utils.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View模板
 * 
 */
final class SelectableHolder {

    RelativeLayout background;
    ImageView icon;
    TextView label;
}
