/*
 * Caches one map row's icon, title and badge views for reuse.
 */
package com.selnevio.lib.utils.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MapItemHolder {
	ImageView icon;
	TextView title;
	ImageView badge;
}
