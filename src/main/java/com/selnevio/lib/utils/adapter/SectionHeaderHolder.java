/*
 * Caches the text view of one section header row.
 */
package com.selnevio.lib.utils.adapter;

import android.widget.TextView;

final class SectionHeaderHolder {
	TextView headerView;
}
