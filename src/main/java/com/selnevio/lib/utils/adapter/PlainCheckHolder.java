package com.selnevio.lib.utils.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class PlainCheckHolder {
	TextView title;
	CheckBox checkBox;
	RelativeLayout container;
}
