/*
 * Caches one section item row's title, subtitle, tag and divider views.
 */
package com.selnevio.lib.utils.adapter;

import android.widget.TextView;

final class SectionItemHolder {
	TextView titleView;
	TextView subtitleView;
	TextView tagView;
	TextView dividerView;
}
