/*
 * Caches the icon, name and checkbox views of a RetransmitGroupAdapter row. The constructor leaves
 * them null, and getView fills them once when it inflates the row.
 */
package com.selnevio.topic;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class RetransmitGroupViewHolder {
	final RetransmitGroupAdapter adapter;
	ImageView iconView;
	TextView nameView;
	CheckBox checkBox;
	
	RetransmitGroupViewHolder(RetransmitGroupAdapter adapter) {
		this.adapter = adapter;
		nameView = null;
		checkBox = null;
		iconView = null;
	}

}
