/*
 * Caches one list row's views; only SendableListAdapter fills in container.
 */
package com.selnevio.lib.utils.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ItemViewHolder {

    RelativeLayout container;
    TextView titleView;
    TextView subtitleView;
    CheckBox checkBox;
    TextView divider;
}
