package com.selnevio.lib.utils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selnevio.lib.contact.Draft;

import java.util.List;

/**
 * One page of the face grid. Each cell shows the drawable whose id is the Draft's type; blank
 * Drafts (type 0) show an empty cell.
 */
public final class FaceGridAdapter extends BaseAdapter {
	private Context context;
	private List<Draft> faces;

	public FaceGridAdapter(Context context, List<Draft> faces) {
		this.context = context;
		this.faces = faces;
	}

	@Override
	public final int getCount() {
		return faces.size();
	}

	@Override
	public final Object getItem(int position) {
		return faces.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setPadding(8, 8, 8, 8);
		}
		Draft face = faces.get(position);
		if (face.getType() == 0) {
			imageView.setImageDrawable(null);
		} else {
			imageView.setImageResource(face.getType());
		}
		return imageView;
	}
}
