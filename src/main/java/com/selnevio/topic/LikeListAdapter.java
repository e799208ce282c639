/*
 * List adapter that shows each liker, held as a KeyValuePair, as a name plus an avatar. getName()
 * fills the name and getValue() is used as the avatar image URI, loaded through the ImageLoader
 * passed in. An empty value falls back to a bundled drawable. Rows are recycled through
 * LikeViewHolder.
 */
package com.selnevio.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.ew.activity.R;
import com.selnevio.personaledit.KeyValuePair;

import java.util.ArrayList;

public final class LikeListAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private ArrayList likers = null;
	
	protected ImageLoader imageLoader;
	protected DisplayImageOptions displayOptions;
	

	public LikeListAdapter(Context context, ArrayList likers, ImageLoader imageLoader, DisplayImageOptions options) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.likers = likers;
		this.imageLoader = imageLoader;
		this.displayOptions = options;
	}
	
	@Override
	public final int getCount() {
		return likers.size();
	}
	
	/**
	 * getItem returns null for every position and getItemId returns 0, so these lookups carry no
	 * data. getView reads the liker straight from likers by position.
	 */
	@Override
	public final Object getItem(int position) {
		return null;
	}
	
	@Override
	public final long getItemId(int id) {
		return 0;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LikeViewHolder holder = null;
		KeyValuePair liker = (KeyValuePair) likers.get(position);
		
		if(convertView == null) {
			holder = new LikeViewHolder(this);
			convertView = this.inflater.inflate(R.layout.item_topic_zan_listview, null);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.item_topic_zan_listview_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_topic_zan_listview_name);
			convertView.setTag(holder);
			
		} else {
			holder = (LikeViewHolder) convertView.getTag();
		}
		
		holder.nameView.setText(liker.getName());
		// A null or empty value skips the loader. Setting the fallback bitmap explicitly keeps a
		// recycled row from showing the previous liker's avatar, and the cast assumes the resource
		// decodes to a BitmapDrawable.
		if (liker.getValue() != null && !liker.getValue().equals("")) {
			imageLoader.displayImage(liker.getValue(), holder.avatarView);
		} else {
			Drawable avatar = context.getResources().getDrawable(R.drawable.bg_avatar_160);
			if(avatar != null) {
				Bitmap bm = ((BitmapDrawable)avatar).getBitmap();
				holder.avatarView.setImageBitmap(bm);
			}
		}
		
		return convertView;
	}
}
