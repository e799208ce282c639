/*
 * Feeds an expandable list from three lists. groupItems holds ContactSection headers, childItems
 * holds one list of number strings per section at the same index, and groups holds ContactGroup2
 * selection state reached through each section's contact index. Group rows show the section name
 * with an expand indicator. Child rows show the number, in a detailed layout when a carrier or
 * city lookup yields text. Every child row and its check box get a SelectItemListener bound to
 * that ContactGroup2 and number.
 */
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

public final class GroupedContactAdapter extends BaseExpandableListAdapter
{
	private final int TYPE_CHILD_PLAIN = 0;
	private final int TYPE_CHILD_DETAIL = 1;
	private final int TYPE_CHILD_EXTRA = 2;
	
	private LayoutInflater inflater;
	
	/**
	 * Public and read directly; positions in groupItems and childItems must line up one to one.
	 */
	public List groups;
	public List groupItems;
	public List childItems;
	
	private ChatDatabase chatDb;
	
	public GroupedContactAdapter(Context context, List groupItems,
			List childItems, List groups)
	{
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.groupItems = groupItems;
		this.childItems = childItems;
		
		this.chatDb = ChatDatabase.getInstance(context, "chahaoyou");
	}
	
	/**
	 * Each childItems element must be a List of Strings; any other element type fails the cast.
	 */
	private String getChildText(int groupPosition, int childPosition)
	{
		return (String) ((List) childItems.get(groupPosition))
				.get(childPosition);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return getChildText(groupPosition, childPosition);
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Ids are unique only within one group, which matches hasStableIds returning false.
		return childPosition;
	}
	
	@SuppressLint("NewApi")
	@Override
	public int getChildType(int groupPosition, int childPosition)
	{
		String info = getChildText(groupPosition, childPosition);
		String detail = StringUtils.getCarrierName(info);
		String details = chatDb.getCityByPhoneNumber(StringUtils.getPhonePrefix(info));
		// The plain layout is chosen only when both carrier and city are empty; either one
		// non-empty selects the detailed layout.
		if (detail.isEmpty() && details.isEmpty())
		{
			return TYPE_CHILD_PLAIN;
		}
		else
		{
			return TYPE_CHILD_DETAIL;
		}
	}
	
	@Override
	public int getChildTypeCount()
	{
		// Matches the two values getChildType returns, so recycled child views are reused by
		// matching type.
		return 2;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		PlainCheckHolder holderPlainCheck = null;
		ExpandableChildViewHolder holderExtra = null;
		
		// The section's contact index, not groupPosition, selects the ContactGroup2 that holds the
		// selection.
		int groupIndex = ((ContactSection) groupItems
				.get(groupPosition)).getContactIndex();
		// The section's contact index must be a valid position in groups, otherwise get throws.
		ContactGroup2 item = (ContactGroup2) groups
				.get(groupIndex);
		
		final String info = getChildText(groupPosition, childPosition);
		final String detail = StringUtils.getCarrierName(info);
		final String details = chatDb.getCityByPhoneNumber(StringUtils.getPhonePrefix(info));
		
		// Depends on isChecked being set, the selection list being non-empty, and this number
		// being its first element.
		final List list = item.getSelectedNumbers();
		boolean isChecked = false;
		// A child is checked only when its group is selected and its number is the first (main)
		// selected number.
		if (item.isChecked() && !list.isEmpty() && info.equals(list.get(0)))
		{
			isChecked = true;
		}
		
		// The type is recomputed here, so each bind runs the carrier and city lookups twice.
		int type = getChildType(groupPosition, childPosition);
		if (convertView == null)
		{
			switch (type)
			{
				case TYPE_CHILD_PLAIN:
					convertView = inflater.inflate(
							R.layout.plain_child_item, parent, false);
					holderPlainCheck = new PlainCheckHolder();
					holderPlainCheck.container = (RelativeLayout) convertView
							.findViewById(R.id.plainChildLayout);
					holderPlainCheck.title = (TextView) convertView
							.findViewById(R.id.plainChildTitle);
					holderPlainCheck.checkBox = (CheckBox) convertView
							.findViewById(R.id.plainChildCheck);
					convertView.setTag(holderPlainCheck);
					break;
				case TYPE_CHILD_DETAIL:
					convertView = inflater
							.inflate(R.layout.detail_child_item, null);
					holderExtra = new ExpandableChildViewHolder();
					holderExtra.itemLayout = (RelativeLayout) convertView
							.findViewById(R.id.detailChildLayout);
					holderExtra.checkBox = (CheckBox) convertView
							.findViewById(R.id.detailChildCheck);
					holderExtra.nameText = (TextView) convertView
							.findViewById(R.id.detailChildName);
					holderExtra.phoneText = (TextView) convertView
							.findViewById(R.id.detailChildPhone);
					holderExtra.typeText = (TextView) convertView
							.findViewById(R.id.detailChildType);
					convertView.setTag(holderExtra);
					break;
			}
		}
		else
		{
			switch (type)
			{
				case TYPE_CHILD_PLAIN:
				{
					String jy = AppConfig.editedPhone4;
					String unchecks = item.getUfid() + "," + info + ","
							+ type;
					
					holderPlainCheck = (PlainCheckHolder) convertView
							.getTag();
					
					break;
				}
				case TYPE_CHILD_DETAIL:
				{
					String jyjl = AppConfig.editedPhone4;
					String unchecks = item.getUfid() + "," + info + ","
							+ type;
					
					holderExtra = (ExpandableChildViewHolder) convertView
							.getTag();
					
					break;
				}
			}
		}
		
		switch (type)
		{
			case TYPE_CHILD_PLAIN:
				// The row container and the check box both receive a listener, so a tap on either
				// one changes the same group's selection.
				holderPlainCheck.container
						.setOnClickListener(new SelectItemListener(this,
								item, info));
				holderPlainCheck.title.setText(info);
				// The ticked state is set on every bind, overwriting whatever a recycled check box
				// showed before.
				holderPlainCheck.checkBox.setChecked(isChecked);
				holderPlainCheck.checkBox
						.setOnClickListener(new SelectItemListener(this,
								item, info));
				break;
			case TYPE_CHILD_DETAIL:
				holderExtra.nameText.setText(info);
				holderExtra.itemLayout
						.setOnClickListener(new SelectItemListener(this,
								item, info));
				// The city goes into phoneText and the carrier into typeText, despite the field
				// names.
				holderExtra.phoneText.setText(details);
				holderExtra.typeText.setText(detail);
				holderExtra.checkBox.setChecked(isChecked);
				holderExtra.checkBox
						.setOnClickListener(new SelectItemListener(this,
								item, info));
				break;
		}
		
		return convertView;
	}
	
	@Override
	public int getChildrenCount(int groupPosition)
	{
		return ((List) childItems.get(groupPosition)).size();
	}
	
	@Override
	public Object getGroup(int groupPosition)
	{
		return groupItems.get(groupPosition);
	}
	
	@Override
	public int getGroupCount()
	{
		return groupItems.size();
	}
	
	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		ImageItemHolder holder;
		if (convertView == null)
		{
			
			convertView = inflater.inflate(R.layout.group_item, null);
			holder = new ImageItemHolder();
			holder.title = (TextView) convertView.findViewById(R.id.groupTitle);
			holder.icon = (ImageView) convertView.findViewById(R.id.groupIndicator);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ImageItemHolder) convertView.getTag();
		}
		// The indicator is reset on every bind because a recycled view keeps its previous
		// background.
		if (isExpanded)
			holder.icon.setBackgroundResource(R.drawable.group_expanded);
		else
			holder.icon.setBackgroundResource(R.drawable.group_collapsed);
		
		ContactSection item = (ContactSection) groupItems
				.get(groupPosition);
		
		holder.title.setText(item.getName());
		
		return convertView;
	}
	
	@Override
	public boolean hasStableIds()
	{
		return false;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Children are not selectable by the list itself; taps reach the row only through the
		// SelectItemListeners set in getChildView.
		return false;
	}
	
}
