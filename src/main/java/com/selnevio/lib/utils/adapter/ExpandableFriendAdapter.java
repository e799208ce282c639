package com.selnevio.lib.utils.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ContactGroup2;
import com.selnevio.lib.contact.ContactSection;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.StringUtils;

import java.util.List;

@SuppressLint("NewApi") public final class ExpandableFriendAdapter extends BaseExpandableListAdapter {

	public List groups, children, contacts;
	
	private LayoutInflater inflater;
	private ChatDatabase store;
	private final int typeFirst = 0, typeSecond = 1, typeThird = 2;
	
	public ExpandableFriendAdapter(Context context, List groups, List children, List contacts) {
		inflater = LayoutInflater.from(context);
		this.contacts = contacts;
		this.groups = groups;
		this.children = children;
		store = ChatDatabase.getInstance(context, "chahaoyou");
	}
	
	public final int childCountOf(int groupPosition) {
		return ((List) children.get(groupPosition)).size();
	}
	
	public final String childAt(int groupPosition, int childPosition) {
		return (String) ((List) children.get(groupPosition)).get(childPosition);
	}
	
	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return childAt(groupPosition, childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public final int getChildType(int groupPosition, int childPosition) {
		int result = typeFirst;
		String number = childAt(groupPosition, childPosition);
		String mobileCarrier = StringUtils.getCarrierName(number);
		String mobileRegion = store.getCityByPhoneNumber(StringUtils.getPhonePrefix(number));
		if(!mobileCarrier.isEmpty() || !mobileRegion.isEmpty() ) result = typeSecond;
		return result;
	}
	
	@Override
	public final int getChildTypeCount() {
		return 2;
	}
	
	@SuppressLint("NewApi")
    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		ChildCheckHolder holder = null;
		ExtendedChildHolder extendedHolder = null;
		ContactGroup2 contact = (ContactGroup2) contacts.get(((ContactSection) groups.get(groupPosition)).getContactIndex());
		String number = childAt(groupPosition, childPosition);
		boolean selected = contact.getSelectedNumbers().contains(number);
		
		String mobileCarrier = StringUtils.getCarrierName(number);
		String mobileRegion = store.getCityByPhoneNumber(StringUtils.getPhonePrefix(number));

		int type = getChildType(groupPosition, childPosition);
		
		if(view == null) {
			switch (type) {
			case 0: {
                String tag = AppConfig.TAG;
                String message = "null"+contact.getName()+","+number+","+type;
				view = inflater.inflate(R.layout.child_item, parent, false);
				holder = new ChildCheckHolder();
				holder.container = (RelativeLayout) view.findViewById(R.id.childContainer);
				holder.title = (TextView) view.findViewById(R.id.childTitle);
				holder.checkBox = (CheckBox) view.findViewById(R.id.childCheckBox);
				view.setTag(holder);
				break;
			}
				
			case 1: {
                String tag = AppConfig.TAG;
                String message = "null"+contact.getName()+","+number+","+type;
				view = inflater.inflate(R.layout.detail_child_item, parent, false);
				extendedHolder = new ExtendedChildHolder();
				extendedHolder.container = (RelativeLayout) view.findViewById(R.id.detailChildContainer);
				extendedHolder.title = (TextView) view.findViewById(R.id.detailChildTitle);
				extendedHolder.checkBox = (CheckBox) view.findViewById(R.id.detailChildCheckBox);
				extendedHolder.subtitle = (TextView) view.findViewById(R.id.detailChildRegion);
				extendedHolder.extra = (TextView) view.findViewById(R.id.detailChildCarrier);
				view.setTag(extendedHolder);
				break;
			}
				
			default:
				break;
			}
			
		}else {
			switch (type) {
			case 0: {
                String tag = AppConfig.TAG;
                String message = ""+contact.getName()+","+number+","+type;
				holder = (ChildCheckHolder) view.getTag();
				break;
			}
				
			case 1: {
                String tag = AppConfig.TAG;
                String message = ""+contact.getName()+","+number+","+type;
				extendedHolder = (ExtendedChildHolder) view.getTag();
				break;
			}
				
			default:
				break;
			}
		}
		switch (type) {
		case 0:
			holder.container.setOnClickListener(new ChildCheckListener(this, groupPosition, number));
			holder.title.setText(number);
			holder.checkBox.setChecked(selected);
			holder.checkBox.setOnClickListener(new ChildCheckListener(this, groupPosition, number));
			break;

		case 1:
			extendedHolder.container.setOnClickListener(new ChildCheckListener(this, groupPosition, number));
			extendedHolder.title.setText(number);
			extendedHolder.extra.setText(mobileCarrier);
			extendedHolder.subtitle.setText(mobileRegion);
			extendedHolder.checkBox.setChecked(selected);
			extendedHolder.checkBox.setOnClickListener(new ChildCheckListener(this, groupPosition, number));
			break;
			
		default:
			break;
		}
		return view;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		return ((List) children.get(groupPosition)).size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

    @Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		GroupHolder holder;
		if(view == null) {
			view = inflater.inflate(R.layout.group_item, null);
			holder = new GroupHolder();
			holder.title = (TextView) view.findViewById(R.id.groupTitle);
			holder.checkBox = (CheckBox) view.findViewById(R.id.groupCheckBox);
			holder.icon = (ImageView) view.findViewById(R.id.groupIndicator);
			view.setTag(holder);
		}else {
			holder = (GroupHolder) view.getTag();
		}
		ContactSection section = (ContactSection) groups.get(groupPosition);
		if(isExpanded) {
			holder.icon.setBackgroundResource(R.drawable.group_expanded);
		}else {
			holder.icon.setBackgroundResource(R.drawable.group_collapsed);
		}
		holder.title.setText(section.getName());
		holder.checkBox.setChecked(section.isChecked());
		holder.checkBox.setOnClickListener(new GroupCheckListener(this, groupPosition));
		return view;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
