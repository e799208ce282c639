package com.selnevio.lib.utils.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageItemHolder {
	TextView title;
	ImageView icon;
}
