package com.selnevio.lib.utils.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the icon, label and badge views of one grid row.
 */
final class GridItemHolder {
	ImageView icon;
	TextView label;
	TextView badge;
}
