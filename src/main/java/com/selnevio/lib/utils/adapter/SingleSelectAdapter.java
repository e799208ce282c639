package com.selnevio.lib.utils.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.GroupItem;

import java.util.List;

public final class SingleSelectAdapter extends ArrayAdapter {

	private LayoutInflater inflater;

	public SingleSelectAdapter(Context context, List items) {
		super(context, 0, items);
		inflater = LayoutInflater.from(context);
	}

	public final void selectOnly(int position) {
		for (int index = 0; index < getCount(); index++) {
			if (index != position) {
				((GroupItem) getItem(index)).setSelected(false);
			} else {
				((GroupItem) getItem(index)).setSelected(true);
			}
		}
                notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		SelectItemHolder holder;
		GroupItem item = (GroupItem) this.getItem(position);
		if (view == null) {
			view = inflater.inflate(R.layout.select_item, null);
			holder = new SelectItemHolder();
			holder.container = (RelativeLayout) view.findViewById(R.id.selectItemContainer);
			holder.icon = (ImageView) view.findViewById(R.id.selectItemIcon);
			holder.title = (TextView) view.findViewById(R.id.selectItemTitle);
			view.setTag(holder);
		} else {
			holder = (SelectItemHolder) view.getTag();
		}
		if (item.isSelected()) {
			holder.container.setBackgroundColor(Color.parseColor("#E9E9E9"));
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.container.setBackgroundResource(R.drawable.select_item_background);
			holder.icon.setVisibility(View.GONE);
		}
		holder.title.setText(item.getGroupName());
		return view;
	}

}
