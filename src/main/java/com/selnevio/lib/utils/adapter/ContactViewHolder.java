/*
 * Caches the views of one contact row so ContactListAdapter looks them up only when the row is
 * inflated.
 */
package com.selnevio.lib.utils.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ContactViewHolder
{
	TextView nameText;
	TextView subText;
	
	TextView detailText;
	TextView timeText;
	RelativeLayout itemLayout;
	TextView dividerText;
	
	LinearLayout infoLayout;
}
