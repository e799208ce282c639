/*
 * Caches the name, content and time views of one MessageListAdapter row between rebinds.
 */
package com.selnevio.lib.utils.adapter;

import android.widget.TextView;

final class MessageViewHolder
{
	TextView nameText;
	TextView contentText;
	TextView timeText;
}
