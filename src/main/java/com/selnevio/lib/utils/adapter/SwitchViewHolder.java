package com.selnevio.lib.utils.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevio.lib.view.SlipSwitch;

/**
 * Caches the label, switch and container views of one row.
 */
final class SwitchViewHolder {
	TextView label;
	SlipSwitch toggle;
	LinearLayout container;
}
