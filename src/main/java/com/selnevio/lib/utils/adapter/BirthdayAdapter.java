package com.selnevio.lib.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevio.lib.DrawableIds;
import com.selnevio.lib.LayoutIds;
import com.selnevio.lib.ViewIds;
import com.selnevio.lib.contact.ContactDetail;

import java.util.List;

/**
 * ArrayAdapter of ContactDetail rows. In the shown code, layoutRes is not used for inflation; the
 * click listener only passes it to logAction.
 */
public final class BirthdayAdapter extends ArrayAdapter {
	private LayoutInflater inflater;

	int layoutRes;
	Context context;

	public BirthdayAdapter(Context context, int layoutRes, List items) {
		// Resource 0 is passed because getView inflates its own layout.
		super(context, 0, items);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BirthdayHolder holder = null;

		ContactDetail item = (ContactDetail) getItem(position);

		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.birthdayItem, null);
			holder = new BirthdayHolder();
			holder.rowLayout = (RelativeLayout) convertView
					.findViewById(ViewIds.birthdayRow);
			holder.iconView = (ImageView) convertView
					.findViewById(ViewIds.birthdayIcon);
			holder.nameView = (TextView) convertView
					.findViewById(ViewIds.birthdayName);
			holder.phoneView = (TextView) convertView
					.findViewById(ViewIds.birthdayPhone);
			holder.dateView = (TextView) convertView
					.findViewById(ViewIds.birthdayDate);
			holder.container = (LinearLayout) convertView
					.findViewById(ViewIds.birthdayAction);

			convertView.setTag(holder);
		} else {
			holder = (BirthdayHolder) convertView.getTag();
		}
		
		// The background is set again on every bind, so a recycled row never keeps a different
		// one.
		holder.rowLayout.setBackgroundResource(DrawableIds.birthdayItemBackground);
		
		// getPosition() == 1 shows the icon, and the click listener uses the same test to pick the
		// greeting.
		if (item.getPosition() == 1) {
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}
		holder.nameView.setText(item.getName());
		holder.phoneView.setText(item.getCode());
		holder.dateView.setText(item.getDescription());

		// A new listener is made on every bind, so a recycled row always acts on the contact it
		// currently shows.
		holder.container.setOnClickListener(new BirthdayClickListener(this, item));
		return convertView;
	}
}
