/*
 * Caches a row's icon and title views so AtFunctionAdapter finds them without repeated lookups.
 */
package com.selnevio.lib.utils.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AtFunctionHolder {
	final AtFunctionAdapter owner;
	ImageView icon = null;
	TextView title = null;

	AtFunctionHolder(final AtFunctionAdapter owner) {
		super();
		this.owner = owner;
	}
}
