package com.selnevio.lib.utils.adapter;

import android.widget.TextView;

final class TitleHolder {
	TextView title;
}
