package com.selnevio.lib.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.ContactItem;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.view.SlipSwitch;

import java.util.List;

public final class SwitchListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	List items;
	private ChatDatabase store;
	private int userType;
	private LinearLayout.LayoutParams itemParams;
	
	public SwitchListAdapter(final Context con, List items, ChatDatabase store, int userType, LinearLayout.LayoutParams itemParams) {
		inflater = LayoutInflater.from(con);
		this.items = items;
		this.store = store;
		this.userType = userType;
		this.itemParams = itemParams;
	}

	public final void setAllSelected(boolean selected) {
		int total = getCount();
		ContactItem item;
		if(selected) {
			// restore the remembered state and enable every switch
			for(int position = 0;position < total;position ++) {
				item = (ContactItem) items.get(position);
				item.setChecked(item.isSavedChecked());
                item.setEnabled(true);
			}
		}else {
			// remember the state, switch off, disable and persist it
			for(int position = 0;position < total;position ++) {
				item = (ContactItem) items.get(position);
				item.setSavedChecked(item.isChecked());
				item.setChecked(false);
                item.setEnabled(false);
                store.updateUserbaseField(this.userType, item.getId(), "flag_msg_activity_last", item.isSavedChecked()?1:0);
			}
		}
        this.notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		SwitchViewHolder holder;
		ContactItem item = (ContactItem) items.get(position);
		if ( view == null ) {
			view = inflater.inflate(R.layout.switch_list_item, null);
			holder = new SwitchViewHolder();
			holder.label = (TextView) view.findViewById(R.id.switchItemLabel);
			holder.container = (LinearLayout) view.findViewById(R.id.switchItemContainer);
			holder.toggle = (SlipSwitch) view.findViewById(R.id.switchItemToggle);
			view.setTag(holder);
		}else {
			holder = (SwitchViewHolder) view.getTag();
		}
		holder.label.setText(item.getName());
		holder.container.setLayoutParams(itemParams);
		holder.toggle.setChecked(item.isChecked());
		holder.toggle.setOnSwitchChangeListener(new SelectionListener(this, position));
		holder.toggle.setEnabled(item.isEnabled());
		return view;
	}
	
}
