/*
 * Holds the seven views of a TreeListAdapter row so that getView can restyle a recycled row
 * without repeating findViewById calls.
 */
package com.selnevio.topic;

import android.widget.ImageView;
import android.widget.TextView;

public final class TreeViewHolder {
	final TreeListAdapter adapter;
	ImageView iconView;
	ImageView expandIconView;
	TextView textView;
	TextView numView;
	TextView phoneView;
	TextView tagView;
    TextView avatarTextView = null;
    
    public TreeViewHolder(TreeListAdapter treelistadapter) {
    		this.adapter = treelistadapter;
    		this.avatarTextView = null;
    }
}
