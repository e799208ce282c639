/*
 * Binds a list of DeviceInfo entries to comment rows, each showing an avatar loaded by URL, a
 * name, the comment text and a relative time. Rows are recycled through a CommentViewHolder kept
 * in the view tag, so findViewById runs only when a new row is inflated. The fields map as
 * follows: getDescription supplies the avatar URL, getLabel the name, getIconPath the text and
 * getFlags the time.
 */
package com.selnevio.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.personaledit.DeviceInfo;

import java.util.ArrayList;

public final class CommentAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;

	/**
	 * Raw list; getView casts every element to DeviceInfo, so any other element type throws
	 * ClassCastException when its row is drawn.
	 */
	private ArrayList items = null;

	protected ImageLoader imageLoader;
	protected DisplayImageOptions displayOptions;

	
	/**
	 * Overwritten on every getView call and holds only the row currently being bound.
	 */
	private DeviceInfo currentItem;

	public CommentAdapter(Context context, ArrayList items,
			ImageLoader imageLoader, DisplayImageOptions displayOptions) {
		super();
		this.context = context;
		this.items = items;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		// 根据context上下文加载布局
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		currentItem = (DeviceInfo) items.get(position);
		CommentViewHolder holder;
		// A null convertView means a fresh row: it is inflated, its views are looked up once and
		// cached in the tag for later reuse.
		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = inflater.inflate(R.layout.item_single_topic_pinglun_listview, null);
			holder.avatarView = (ImageView)convertView.findViewById(R.id.item_single_topic_pinglun_listview_headicon);
			holder.nameView = (TextView)convertView.findViewById(R.id.item_single_topic_pinglun_listview_name);
			holder.contentView = (TextView)convertView.findViewById(R.id.item_single_topic_pinglun_listview_pinglun_content);
			holder.timeView = (TextView)convertView.findViewById(R.id.item_single_topic_pinglun_listview_time);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		// A null or empty URL falls back to the bundled avatar; setting it explicitly also clears
		// an image left over in a recycled row.
		if ((currentItem.getDescription() != null)
				&& (!currentItem.getDescription().equals(""))) {
			imageLoader.displayImage(currentItem.getDescription(),
					holder.avatarView);
		} else {
			holder.avatarView
					.setImageResource(R.drawable.bg_avatar_160);
		}
		// A null or empty label shows a fixed placeholder name instead.
		if ((currentItem.getLabel() != null) && (!currentItem.getLabel().equals(""))) {
			holder.nameView.setText(currentItem.getLabel());
		} else {
			holder.nameView.setText("我");
		}
		holder.contentView.setText(currentItem.getIconPath());
		// getFlags is passed as the timestamp that AppHelper.setRelativeTime formats into
		// timeView.
		AppHelper.setRelativeTime(currentItem.getFlags(), holder.timeView);
		return convertView;
	}
}
