/*
 * Caches the views of one contact row so PeopleListAdapter.getView looks them up once per inflated
 * row; imgText holds the badge shown instead of the avatar.
 */
package com.selnevio.topic;

import android.widget.ImageView;
import android.widget.TextView;

public final class PeopleViewHolder {

	// 用于记录联系人的ViewHolder
	TextView nameText;
	TextView phoneText;
	TextView columnText;
	TextView bottomLine;

	ImageView avatar;
	TextView imgText;
	
	final PeopleListAdapter owner;
	
	public PeopleViewHolder(PeopleListAdapter adapter){
		owner = adapter;
	}

}
