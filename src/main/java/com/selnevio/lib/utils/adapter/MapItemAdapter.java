/*
 * Shows HashMap entries as rows with the "ItemText" string, an icon from "ItemImage" and an
 * optional badge. Rows are recycled through MapItemHolder. The badge's layout-defined visibility
 * is read when a row is inflated and kept for the first and last positions, while middle rows
 * follow the showBadge flag. The icon is either a drawable resource id or an image address loaded
 * through ImageLoader, with the default avatar as the stub, empty and failure image.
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

import java.util.ArrayList;
import java.util.HashMap;

public final class MapItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList items;
	private boolean showBadge;
	private boolean loadFromUrl;
	/**
	 * Overwritten with the visibility read from each newly inflated badge, before any code changes
	 * it.
	 */
	private int badgeDefaultVisibility = View.GONE;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions displayOptions;
	
	public MapItemAdapter(Context context, ArrayList items, boolean isShowBadge, boolean isLoadingFromUrl) {
		inflater = LayoutInflater.from(context);
		this.items = items;

		this.showBadge = isShowBadge;
		this.loadFromUrl = isLoadingFromUrl;
		
		this.imageLoader = ImageLoader.getInstance();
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
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MapItemHolder holder;
		HashMap map = (HashMap) this.getItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.map_item, null);
			holder = new MapItemHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.mapItemIcon);
			holder.title = (TextView) convertView.findViewById(R.id.mapItemText);
			holder.badge = (ImageView) convertView.findViewById(R.id.mapItemBadge);
			// Read before the code below changes the badge, so it reflects the layout file;
			// recycled rows leave it untouched.
			badgeDefaultVisibility = holder.badge.getVisibility();
			convertView.setTag(holder);
		} else {
			holder = (MapItemHolder) convertView.getTag();
		}

		String s = (String) map.get("ItemText");
		holder.title.setText(s);

		// the first and the last row keep the badge as the layout defines it
		if (position != 0 && (position != this.getCount() - 1)) {
			// Middle rows only, e.g. with 5 rows positions 1 to 3 follow showBadge while 0 and 4
			// use the layout default; a single row at position 0 uses the default.
			if (showBadge == true) {
				holder.badge.setVisibility(View.VISIBLE);
			} else {
				holder.badge.setVisibility(View.GONE);
			}
		} else {
			holder.badge.setVisibility(badgeDefaultVisibility);
		}
		// Without the URL flag, an Integer value is a drawable id and any other value must be a
		// String address; with the flag the value must be a String, and any other type throws
		// ClassCastException.
		if(loadFromUrl == false) {
			if (map.get("ItemImage") instanceof Integer) {
				String tmp = "  xxxx:" + map.get("ItemImage");
				int image = (Integer) map.get("ItemImage");
				holder.icon.setImageResource(image);
			} else {
				String tmp = (String) map.get("ItemImage");
				// An empty address shows the bundled avatar without a load; a null value throws
				// NullPointerException here.
				if(tmp.equals("")) {
					holder.icon.setImageResource(R.drawable.default_avatar);
				} else {
					this.imageLoader.displayImage(tmp, holder.icon, displayOptions);
				}
			}
		} else {
			String tmp = (String) map.get("ItemImage");
			// Same rule as the non-URL branch: an empty string gives the bundled avatar, and null
			// throws.
			if(tmp.equals("")) {
				holder.icon.setImageResource(R.drawable.default_avatar);
			} else {
				this.imageLoader.displayImage(tmp, holder.icon, displayOptions);
			}
		}
		return convertView;
	}
}
