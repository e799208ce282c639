/*
 * Lists IdLabel entries as rows of a label and an avatar, and loads each avatar through the shared
 * ImageLoader. getView reads the entry at a position. When the list hands back a recycled view it
 * reuses that row's AtFunctionHolder; otherwise it inflates the at_function_item layout and caches
 * the views in a new holder. The label text always comes from getLabel, while getValue picks the
 * image: empty shows the bundled default avatar, and anything else is loaded as an image address.
 */
package com.selnevio.lib.utils.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.IdLabel;

import java.util.ArrayList;

public final class AtFunctionAdapter extends BaseAdapter {
	private final String tag = "AtFunctionBaseAdapter";
	private Context context = null;
	private LayoutInflater inflater;
	private ArrayList items = null;
	/**
	 * Overwritten on every getView call, so it holds the entry bound most recently, not one the
	 * user picked.
	 */
	IdLabel selectedItem = null;

	protected ImageLoader imageLoader;
	protected DisplayImageOptions displayOptions;
	
	public AtFunctionAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
		
		this.imageLoader = ImageLoader.getInstance();
		// The default avatar stands in while loading, for an empty address and after a failure;
		// RGB_565 uses two bytes per pixel instead of four and has no transparency.
		this.displayOptions = new DisplayImageOptions.Builder()
												.showStubImage(R.drawable.default_avatar)
												.showImageForEmptyUri(R.drawable.default_avatar)
												.showImageOnFail(R.drawable.default_avatar)
												.resetViewBeforeLoading(false)
												.cacheInMemory(true)
												.cacheOnDisc(true)
												.bitmapConfig(Bitmap.Config.RGB_565)
												.build();
	}
	
	@Override
	public final int getCount() {
		String ss = "mArrayList.size()-----------" + items.size();
		return items.size();
	}
	
	@Override
	public final Object getItem(final int i) {
		return null;
	}

	@Override
	public final long getItemId(final int i) {
		return 0;
	}

	@Override
	public final View getView(final int position, View view, final ViewGroup parent) {
		// The cast assumes every list element is an IdLabel; any other element throws
		// ClassCastException here.
		selectedItem = (IdLabel) items.get(position);
		AtFunctionHolder holder;
		
		if(view == null) {
			view = this.inflater.inflate(R.layout.at_function_item, null);
			
			holder = new AtFunctionHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.atFunctionIcon);
			holder.title = (TextView) view.findViewById(R.id.atFunctionTitle);
			view.setTag(holder);
		} else {
			// The holder was set as the tag when the row was first inflated, so a recycled view
			// always carries one.
			holder = (AtFunctionHolder) view.getTag();
		}
		holder.title.setText(selectedItem.getLabel());
		String tmp = selectedItem.getValue();
		// Only the empty string takes the bundled image without a load; a null value would throw
		// NullPointerException here.
		if(tmp.equals("")) {
			holder.icon.setImageResource(R.drawable.default_avatar);
		} else {
			this.imageLoader.displayImage(tmp, holder.icon, displayOptions);
		}
		return view;
	}
}
