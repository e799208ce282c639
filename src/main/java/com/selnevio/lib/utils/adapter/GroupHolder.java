package com.selnevio.lib.utils.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class GroupHolder {
	TextView title;
	CheckBox checkBox;
	ImageView icon;
}
