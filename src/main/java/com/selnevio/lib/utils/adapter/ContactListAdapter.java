/*
 * Adapts a list of ContactEntry objects into two row kinds. An entry whose name equals the login
 * name becomes a disabled header showing that name. Every other entry becomes a contact row with
 * its name, its phone, and carrier plus city derived from its info. Row views are cached in holder
 * tags keyed by getItemViewType. Each bound contact row gets a fresh ContactClickListener, which
 * reads the package-visible activity, class and database fields below.
 */
package com.selnevio.lib.utils.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.StringUtils;

import java.util.List;

/**表头和联系人 汇聚到一起的自定义的Adapter
*/
public final class ContactListAdapter extends ArrayAdapter
{
	// 联系人所在分组进行布局显示
	private final int TYPE_HEADER = 0;
	private final int TYPE_CONTACT = 1;
	private final int TYPE_EXTRA = 2;
	
	private LayoutInflater inflater;
	private String loginName;
	/**
	 * When true, getView hides each contact row's whole item layout, not just its divider line.
	 */
	private boolean hideDivider;
	
	/**
	 * Package-visible so ContactClickListener can start activities and query the database through
	 * this adapter.
	 */
	Activity activity;
	
	Class contactDetailClass;
	Class groupDetailClass;
	
	ChatDatabase chatDb;
	
	public ContactListAdapter(Context context, List objects, String loginName,
			Activity activity, Class contactDetailClass, Class groupDetailClass, boolean hideDivider)
	{
		super(context, 0, objects);
		inflater = LayoutInflater.from(context);
		chatDb = ChatDatabase.getInstance(context, "chahaoyou");
		this.loginName = loginName;
		this.hideDivider = hideDivider;
		
		this.activity = activity;
		this.contactDetailClass = contactDetailClass;
		this.groupDetailClass = groupDetailClass;
	}
	
	/**
	 * Returns the ufid from the last row the cursor yields: rows 3 then 7 give 7. No rows give 0,
	 * and an exception while reading gives -1. The cursor is closed in every case.
	 */
	public int queryUfid(int uid, int guid)
	{
		int ufid = 0;
		Cursor cursor = chatDb.queryUfidsByGid(uid, guid);
		try
		{
			while (cursor.moveToNext())
			{
				ufid = cursor.getInt(cursor.getColumnIndex("ufid"));
			}
			
		}
		catch (Exception e)
		{
			ufid = -1;
		}
		finally
		{
			cursor.close();
		}
		
		return ufid;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		com.selnevio.lib.contact.ContactEntry item = (com.selnevio.lib.contact.ContactEntry) (getItem(position));
		// isEnabled uses the same name test, so header rows are exactly the rows that cannot be
		// clicked.
		if (item.getName().equals(this.loginName))
			return TYPE_HEADER;
		return TYPE_CONTACT;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ContactViewHolder contactHolder = null;
		HeaderViewHolder headerHolder = null;
		final com.selnevio.lib.contact.ContactEntry item = (com.selnevio.lib.contact.ContactEntry) (getItem(position));
		int type = getItemViewType(position);
		// A recycled view is assumed to carry the holder type matching this position's view type,
		// which the list guarantees because getItemViewType and getViewTypeCount agree.
		if (convertView == null)
		{// 第一次加载
			switch (type)
			{
				case TYPE_HEADER:
					convertView = inflater.inflate(R.layout.contact_header, parent, false);
					headerHolder = new HeaderViewHolder();
					headerHolder.titleText = (TextView) convertView
							.findViewById(R.id.headerTitle);
					convertView.setTag(headerHolder);
					break;
				case TYPE_CONTACT:
					convertView = inflater.inflate(R.layout.contact_item, parent, false);
					contactHolder = new ContactViewHolder();
					
					contactHolder.nameText = (TextView) convertView.findViewById(R.id.contactName);
					contactHolder.subText = (TextView) convertView.findViewById(R.id.contactSub);
					contactHolder.infoLayout = (LinearLayout) convertView
							.findViewById(R.id.contactInfoLayout);
					contactHolder.timeText = (TextView) convertView.findViewById(R.id.contactTime);
					contactHolder.detailText = (TextView) convertView.findViewById(R.id.contactDetail);
					contactHolder.itemLayout = (RelativeLayout) convertView
							.findViewById(R.id.contactItemLayout);
					contactHolder.dividerText = (TextView) convertView.findViewById(R.id.contactDivider);
					
					convertView.setTag(contactHolder);
					break;
			}
		}
		else
		{// 从缓存中加载
			switch (type)
			{
				case TYPE_HEADER:
					headerHolder = (HeaderViewHolder) convertView.getTag();
					break;
				case TYPE_CONTACT:
					contactHolder = (ContactViewHolder) convertView.getTag();
					break;
			}
		}
		
		switch (type)
		{
			case TYPE_HEADER:
				// TextView.setHeight takes pixels, so the header title is 20 px tall regardless of
				// screen density.
				headerHolder.titleText.setHeight(20);
				// 给头部设置用户名..
				headerHolder.titleText.setText(loginName);
				break;
			case TYPE_CONTACT:
				
				contactHolder.nameText.setText(item.getName());
				
				// 如果为true，则隐藏该布局
				if (hideDivider)
					contactHolder.itemLayout.setVisibility(View.GONE);
				else
					contactHolder.itemLayout.setVisibility(View.VISIBLE);
				
				contactHolder.timeText.setText(item.getPhone());
				
				// Carrier name comes first, then two spaces and the city when the city lookup is
				// non-empty, for example "A  B". If both are empty the detail line is hidden.
				String detail = StringUtils.getCarrierName(item.getInfo());
				String details = chatDb.getCityByPhoneNumber(StringUtils.getPhonePrefix(item
						.getInfo()));
				if (details != null && !details.equals(""))
					detail = detail + "  " + details;
				if (detail.equals(""))
					contactHolder.detailText.setVisibility(View.GONE);
				else
				{
					contactHolder.detailText.setVisibility(View.VISIBLE);
					contactHolder.detailText.setText(detail);
				}
				
				// A new listener is attached on every bind, so a recycled row always opens the
				// entry now at this position.
				contactHolder.itemLayout.setOnClickListener(new ContactClickListener(this, item));
				
				// Position counts header rows too, so only the very last entry in the list loses
				// its divider.
				if (position == getCount() - 1)
					contactHolder.dividerText.setVisibility(View.GONE);
				else
					contactHolder.dividerText.setVisibility(View.VISIBLE);
				
				break;
		}
		return convertView;
	}
	
	@Override
	public int getViewTypeCount()
	{
		// Must cover both values getItemViewType returns (0 and 1).
		return 2;
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		com.selnevio.lib.contact.ContactEntry item = (com.selnevio.lib.contact.ContactEntry) (getItem(position));
		// 0 < 1 is true, so this always returns false and header rows are never enabled.
		if (item.getName().equals(this.loginName))
			return TYPE_HEADER < TYPE_CONTACT ? false : true;
		else
			return super.isEnabled(position);
	}
}
