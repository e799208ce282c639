package com.selnevio.lib.utils.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class SelectItemHolder {
	RelativeLayout container;
	ImageView icon;
	TextView title;
}
