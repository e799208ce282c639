package com.selnevio.lib.utils.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ChildCheckHolder {
	TextView title;
	CheckBox checkBox;
	RelativeLayout container;
}
