/*
 * List adapter for picking a target group. Each FileItem row shows an icon, its title and a
 * checkbox, which is checked only for the group whose getIndex() equals selectedGid. Checking
 * another group's box passes control to GroupCheckedListener, which reads activity, groups and
 * selectedGid through their package-private fields.
 */
package com.selnevio.topic;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.ew.activity.R;
import com.selnevio.personaledit.FileItem;

import java.util.ArrayList;

public final class RetransmitGroupAdapter extends BaseAdapter {
	Activity activity;
	
	ArrayList groups;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions displayOptions;
	private LayoutInflater inflater = null;
	int selectedGid;
	public RetransmitGroupAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options, ArrayList list, int gid) {
		// The context is cast to Activity because GroupCheckedListener calls setResult and finish
		// on it. A non-Activity context throws ClassCastException here.
		this.activity = (Activity) context;
		this.inflater = LayoutInflater.from(activity);
		this.imageLoader = imageLoader;
		this.displayOptions = options;
		this.groups = list;
		this.selectedGid = gid;
		String sizeLog = "mArr.size------"+this.groups.size();
	}

	@Override
	public final int getCount() {
		return groups.size();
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
		RetransmitGroupViewHolder holder = null;
		FileItem file = (FileItem)groups.get(position);
		if (convertView == null) {
			holder = new RetransmitGroupViewHolder(this);
			convertView = inflater.inflate(R.layout.topic_retransmission_select_group_adapter, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.topic_retransmission_select_group_item_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.topic_retransmission_select_group_item_group_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.topic_retransmission_select_group_item_checkbox);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (RetransmitGroupViewHolder) convertView.getTag();
		}
		
		// Icon sources are tried in order: getSummary() first, then getIconUrl(), then the bundled
		// group icon. For example, an empty summary with a set icon URL loads the icon URL.
		if (file.getSummary() != null && !file.getSummary().equals("")) {
			imageLoader.displayImage(file.getSummary(), holder.iconView);
		}
		else
		{
			if (file.getIconUrl() != null && !file.getIconUrl().equals("")) {
				imageLoader.displayImage(file.getIconUrl(),  holder.iconView);
			} else {
				holder.iconView.setImageResource(R.drawable.icon_group_topic_item);
			}
		}
		holder.nameView.setText(file.getTitle());
		// The check state is set before this row's new listener is attached, so the listener built
		// below is not called for the initial state.
		if (selectedGid == ((FileItem)groups.get(position)).getIndex()) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		// A new listener is made on every bind so that it carries the position the recycled view
		// now shows.
		holder.checkBox.setOnCheckedChangeListener(new GroupCheckedListener(this, position));
		return convertView;
	}

}
