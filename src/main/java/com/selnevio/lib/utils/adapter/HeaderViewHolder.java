/*
 * Caches the title view of a ContactListAdapter header row, which shows the login name.
 */
package com.selnevio.lib.utils.adapter;

import android.widget.TextView;

final class HeaderViewHolder
{
	TextView titleText;
}
