/*
 * Binds ContactDetail entries to birthday rows that show a name, a code, a description, an
 * optional icon and a clickable action area. Views are cached in a BirthdayHolder stored as the
 * row's tag. Each bind attaches a fresh BirthdayClickListener that carries this adapter and the
 * bound contact, and the listener reads the adapter's context and layoutRes when tapped.
 */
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

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.ContactDetail;

import java.util.List;

public final class BirthdayAdapter extends ArrayAdapter {
	private LayoutInflater inflater;

	int layoutRes;
	Context context;

	public BirthdayAdapter(Context context, int layoutRes, List items) {
		// Passing 0 as the resource does no harm because getView is overridden and never asks
		// ArrayAdapter to inflate.
		super(context, 0, items);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Not used for inflation below; BirthdayClickListener passes it into the database record
		// it writes.
		this.layoutRes = layoutRes;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BirthdayHolder holder = null;

		ContactDetail item = (ContactDetail) getItem(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.birthday_item, null);
			holder = new BirthdayHolder();
			holder.rowLayout = (RelativeLayout) convertView
					.findViewById(R.id.birthdayRow);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.birthdayIcon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.birthdayName);
			holder.phoneView = (TextView) convertView
					.findViewById(R.id.birthdayPhone);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.birthdayDate);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.birthdayAction);

			convertView.setTag(holder);
		} else {
			holder = (BirthdayHolder) convertView.getTag();
		}
		
		// Applied on every bind, whether the row is new or recycled.
		holder.rowLayout.setBackgroundResource(R.drawable.birthday_item_background);
		
		// The icon shows only for contacts whose getPosition() is 1, the same case that gets the
		// direct greeting rather than the advance one in BirthdayClickListener.
		if (item.getPosition() == 1) {
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}
		holder.nameView.setText(item.getName());
		holder.phoneView.setText(item.getCode());
		holder.dateView.setText(item.getDescription());

		// A new listener on each bind makes a recycled row's action target the contact now shown,
		// not the one it held before.
		holder.container.setOnClickListener(new BirthdayClickListener(this, item));
		return convertView;
	}
}
