/*
 * Caches a group row's title, size, check box and expand indicator views.
 */
package com.selnevio.lib.utils.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class GroupViewHolder {
    TextView titleView;
    TextView countView;
    CheckBox checkBox;
    ImageView iconView;
}
