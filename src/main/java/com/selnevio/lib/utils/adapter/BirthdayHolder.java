/*
 * Holds the views of one birthday row; they are filled once at inflation and read back from the
 * row's tag on reuse.
 */
package com.selnevio.lib.utils.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class BirthdayHolder {
	RelativeLayout rowLayout;
	ImageView iconView;
	TextView nameView;
	TextView dateView;
	TextView phoneView;
	LinearLayout container;
}
