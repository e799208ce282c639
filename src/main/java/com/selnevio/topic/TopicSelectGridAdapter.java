/*
 * Grid adapter over the static PhotoStore.selectedBitmaps list plus one trailing cell that shows
 * the add-picture icon. Because it reads the shared list on every call, calling
 * notifyDataSetChanged after that list changes is what refreshes the grid.
 */
package com.selnevio.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selnevio.ew.activity.R;
import com.selnevio.selectphoto.PhotoStore;

public final class TopicSelectGridAdapter extends BaseAdapter {
	private final String tag = "TopicSelectGridViewAdapter";
	private LayoutInflater inflater = null;
	private Context context = null;
	private int lastPosition = -1;
	public TopicSelectGridAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		// The count is one more than the number of chosen bitmaps. For example, three bitmaps give
		// four cells, and the add cell sits at position 3.
		return PhotoStore.selectedBitmaps.size() + 1;
	}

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
		PhotoGridViewHolder holder = null;
		if(convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_published_grida, parent, false);
			holder = new PhotoGridViewHolder(this);		
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_grida_image);
			
			convertView.setTag(holder);
		} else {
			holder = (PhotoGridViewHolder) convertView.getTag();
		}

		// the extra last cell is the "add picture" button, hidden once nine pictures are chosen
		holder.imageView.setVisibility(View.VISIBLE);
		if (position == PhotoStore.selectedBitmaps.size()) {
			// The add icon is decoded from resources again on every bind of that cell. Setting
			// visibility to VISIBLE first undoes a GONE left on a recycled cell.
			holder.imageView.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_addpic_focused));
			if (position == 9) {
				holder.imageView.setVisibility(View.GONE);
			}
		} else {
			holder.imageView.setImageBitmap(PhotoStore.selectedBitmaps.get(position));
		}
		
		return convertView;
	}

}
