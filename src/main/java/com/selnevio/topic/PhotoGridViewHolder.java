/*
 * Caches the single image view of a TopicSelectGridAdapter cell so that recycled cells skip
 * findViewById.
 */
package com.selnevio.topic;

import android.widget.ImageView;

public final class PhotoGridViewHolder {
    public ImageView imageView;
    final TopicSelectGridAdapter adapter;
    
	public PhotoGridViewHolder(TopicSelectGridAdapter topicselectgridadapter) {
		this.adapter = topicselectgridadapter;
	}

}
