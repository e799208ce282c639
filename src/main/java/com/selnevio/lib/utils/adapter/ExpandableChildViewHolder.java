/*
 * Caches a detail child row's views; GroupedContactAdapter puts the number in nameText, the city
 * in phoneText and the carrier in typeText.
 */
package com.selnevio.lib.utils.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ExpandableChildViewHolder
{
	CheckBox checkBox;
	TextView nameText;
	TextView phoneText;
	TextView typeText;
	RelativeLayout itemLayout;
}
