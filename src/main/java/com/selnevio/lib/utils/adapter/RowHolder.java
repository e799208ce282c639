package com.selnevio.lib.utils.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class RowHolder {
	TextView title;
	RelativeLayout container;
}
