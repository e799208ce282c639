/*
 * Lists PendingState entries as two kinds of row. An entry whose key equals currentName becomes a
 * disabled header row showing that name, and every other entry becomes an item row with key,
 * value, a pending tag and a divider. getItemViewType picks the kind, getView inflates or reuses
 * the matching layout and holder, and isEnabled blocks taps on header rows.
 */
package com.selnevio.lib.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.PendingState;
import com.selnevio.lib.utils.utils.UiHelper;

import java.util.List;

public final class SectionListAdapter extends ArrayAdapter {
	private final int viewTypeHeader = 0;
	private final int viewTypeItem = 1;
	private final int viewTypeExtra = 2;
	
	private String currentName;
	private LayoutInflater inflater;
	private boolean clickable;

	public SectionListAdapter(Context context, List items, String currentName) {
		super(context, 0, items);
		inflater = LayoutInflater.from(context);
		this.currentName = currentName;
		this.clickable = false;
	}

	@Override
	public final int getViewTypeCount() {
		// Two kinds, header and item; the list recycles views per kind, so a header view is never
		// handed to an item row.
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		PendingState pendingState = (PendingState) getItem(position);
		// Keys are compared by exact string equality; a null key throws NullPointerException.
		return pendingState.getKey().equals(currentName) ? viewTypeHeader : viewTypeItem;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SectionHeaderHolder headerHolder = null;
		SectionItemHolder itemHolder = null;

		PendingState pendingState = (PendingState) getItem(position);
		int type = getItemViewType(position);

		// Inflating against the parent without attaching keeps the layout's own parameters for the
		// list to apply.
		if (convertView == null) {
			switch (type) {
			case viewTypeHeader:
				convertView = inflater.inflate(
						R.layout.section_header, parent,
						false);
				headerHolder = new SectionHeaderHolder();
				headerHolder.headerView = (TextView) convertView
						.findViewById(R.id.sectionHeaderText);
				convertView.setTag(headerHolder);
				break;
			case viewTypeItem:
				convertView = inflater.inflate(
						R.layout.section_item , parent,
						false);
				itemHolder = new SectionItemHolder();
				itemHolder.titleView = (TextView) convertView
						.findViewById(R.id.sectionTitle);
				itemHolder.subtitleView = (TextView) convertView
						.findViewById(R.id.sectionSubtitle);
				itemHolder.tagView = (TextView) convertView
						.findViewById(R.id.sectionTag);
				itemHolder.dividerView = (TextView) convertView.
						findViewById(R.id.sectionDivider);
				convertView.setTag(itemHolder);
				break;
			}
		} else {
			switch (type) {
			case viewTypeHeader:
				headerHolder = (SectionHeaderHolder) convertView.getTag();
				break;
			case viewTypeItem:
				itemHolder = (SectionItemHolder) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case viewTypeHeader:
			// setHeight takes pixels, so the header is 20 px high whatever the screen density.
			headerHolder.headerView.setHeight(20);
			headerHolder.headerView.setText(this.currentName);
			break;
		case viewTypeItem:
			itemHolder.titleView.setText(pendingState.getKey());
			itemHolder.subtitleView.setText(pendingState.getValue());
			if(pendingState.isPending()) {
				itemHolder.tagView.setVisibility(View.VISIBLE);
			} else {
				itemHolder.tagView.setVisibility(View.GONE);
			}
            ViewGroup.LayoutParams layoutParams = itemHolder.subtitleView.getLayoutParams();
            // The subtitle width is the screen width minus the pixel value UiHelper returns for
            // 114, e.g. a 1080 px screen and a 342 px indent leave 738 px.
            int screenWidth = UiHelper.getScreenWidth(this.getContext());
            int indent = UiHelper.dpToPx(this.getContext(), 114);
            layoutParams.width = screenWidth - indent;
            itemHolder.subtitleView.setLayoutParams(layoutParams);
            
			// The last entry hides its divider; a header in last place has no divider to hide.
			if (position == this.getCount() - 1) {
				itemHolder.dividerView.setVisibility(View.GONE);
			} else {
				itemHolder.dividerView.setVisibility(View.VISIBLE);
			}
			break;
		}
		return convertView;
	}

	@Override
	public final boolean isEnabled(int position) {
		PendingState pendingState = (PendingState) getItem(position);
		// Header rows return false; all other rows defer to ArrayAdapter, which enables every
		// position.
		return pendingState.getKey().equals(currentName) ? false : super
				.isEnabled(position);
	}
}
