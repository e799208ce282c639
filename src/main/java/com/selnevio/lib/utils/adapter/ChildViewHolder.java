/*
 * Caches a child row's views so getChildView skips repeated lookups.
 */
package com.selnevio.lib.utils.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

final class ChildViewHolder {
    TextView titleView;
    TextView subtitleView;
    CheckBox checkBox;
}
