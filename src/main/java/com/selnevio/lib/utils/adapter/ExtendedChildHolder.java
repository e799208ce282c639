package com.selnevio.lib.utils.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ExtendedChildHolder {
	TextView title;
	TextView subtitle;
	TextView extra;
	CheckBox checkBox;
	RelativeLayout container;
}
