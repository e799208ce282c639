package com.selnevio.lib.utils.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ContactSummary;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;

import java.util.List;

/**
 * 描述：文字信息列表适配器类，适用于仅具有文字信息的布局内容处理
 * */
public final class CursorListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;
    private ChatDatabase service;
    
    private Context context;
    private MenuItem primaryMenu;
    private MenuItem secondaryMenu;
    private int groupId;

    /**
     * Both menu items are toggled on every data change, so neither may be null.
     */
    public CursorListAdapter(Context context, List items, ChatDatabase service,
    		int menuGroupId, MenuItem primaryMenuItem, MenuItem secondaryMenuItem) {
    	this.inflater = LayoutInflater.from(context);
    	this.items = items;
    	this.service = service;
		this.groupId = menuGroupId;
		this.primaryMenu = primaryMenuItem;
		this.secondaryMenu = secondaryMenuItem;
		
		this.context = context;
    }
    
    /**
     * Marks one contact updated. When menu buttons are enabled, it also builds the plain summary
     * and records the item read before the summary read.
     */
    public final void selectItem(int i) {
    	ContactSummary contact = (ContactSummary)items.get(i);
    	if (!contact.isUpdated()) {
    		contact.markUpdated();
    		
    		if (AppConfig.menuButtonsEnabled) {
    			contact.buildSummary();
    			service.markUserUpdateReadByMid(contact.getKind());
    		}
    		contact.buildUpdatedSummary();
    		service.markUserUpdateReadByMid(contact.getKind());
    		
    		notifyDataSetChanged();
    	}
    }
    
    /**
     * Checks the whole list. With an empty list nothing is scanned and the result is false.
     */
    public final boolean hasPendingLast() {
    	return this.hasPendingUpTo(items.size()-1);
    }
    
    public final void selectUpTo(int i) {
    	// Covers rows 0 through i inclusive.
    	for (int j = 0; j <= i; j++) {
    		ContactSummary topic = (ContactSummary)items.get(j);
    		if (!topic.isUpdated()) {
	    		topic.markUpdated();
	    		topic.buildUpdatedSummary();
	    		
	    		service.markUserUpdateReadByMid(topic.getKind());
    		}
    	}
    	notifyDataSetChanged();
    }
    
	public final void selectAll(int menuGroupId) {
		int len = items.size();
    	for (int i = 0; i < len; i++) {
    		ContactSummary topic = (ContactSummary)items.get(i);
    		if (!topic.isUpdated()) {
	    		topic.markUpdated();
	    		topic.buildUpdatedSummary();
    		}
    	}
    	// One group-wide database call replaces per-item writes, so rows that were already updated
    	// are included too.
    	service.markUserUpdatesRead(menuGroupId);
    	
    	notifyDataSetChanged();
	}
    
    public final void removeItem(int i) {
    	ContactSummary news = (ContactSummary)items.get(i);
    	service.deleteUserUpdateByMid(news.getKind());
    	items.remove(i);
    	notifyDataSetChanged();
    }
    
	public final void clearItems(int menuGroupId) {
		// Removes from the end, so the indices of the remaining items do not shift.
		for (int i = items.size()-1; i >= 0; i--)
			items.remove(i);
		
		service.deleteUserUpdatesByUser(menuGroupId);
		notifyDataSetChanged();
	}
    
    public final boolean hasPendingUpTo(int i) {
    	for (int j = 0; j <= i; j++) {
    		ContactSummary topic = (ContactSummary)items.get(j);
    		if (!topic.isUpdated()) {
    			return true;
    		}
    	}
    	return false;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
		return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
		CursorViewHolder holder;
		if (convertView == null) {
		    convertView = this.inflater.inflate(R.layout.cursor_item_layout,
			    				    null);
		    holder = new CursorViewHolder();
		    holder.container = (RelativeLayout)convertView.
		    							findViewById(R.id.birthdayButton);
		    holder.nameView = (TextView)convertView.
		    							findViewById(R.id.clearHomeButton);
		    holder.categoryView = (TextView)convertView.
		    							findViewById(R.id.categoryViewId);
		    holder.imageView = (TextView)convertView.
		    							findViewById(R.id.imageViewId);
		    holder.detailView = (TextView)convertView.
		    							findViewById(R.id.detailViewId);
		    convertView.setTag(holder);
		}
		else {
		    holder = (CursorViewHolder)convertView.getTag();
		}
		
		ContactSummary contact = (ContactSummary)items.get(position);
		int id = contact.getRecordId();
		int type = contact.getVersion();
		
		if (contact.isUpdated()) {
			holder.container.setBackgroundResource(R.drawable.selected_background);
		}
		else {
			holder.container.setBackgroundResource(R.drawable.unselected_background);
		}
		// The contact's version is passed as the category type within this adapter's group.
		holder.categoryView.setText(service.getGroupName(groupId, type));
		
		long updateTime = contact.getUpdateTime();
		// The update time is written into the TextView held as imageView.
		AppHelper.setRelativeTime(updateTime, holder.imageView);
			
		// Only the first matching row is read. The finally block closes the cursor even if binding
		// throws.
		Cursor cursor = service.getUserField(groupId, id);
		try {
		    if (cursor.moveToNext()) {
		    String nameStr = cursor.getString(cursor.getColumnIndex("name"));
			holder.nameView.setText(nameStr);
			if (contact.isUpdated()) {
				holder.nameView.setTextColor(Color.rgb(0, 0, 0));
			}
			else {
				ColorStateList colorList = context.getResources().
								getColorStateList(R.drawable.text_color_normal);
				holder.nameView.setTextColor(colorList);								
			}
			
			// The summary is parsed as HTML, so any markup in it is rendered.
			holder.detailView.setText(Html.fromHtml(contact.getSummary()));
		    }
		    else {
			holder.nameView.setText("");
			holder.detailView.setText("");
		    }
		} finally {
		    cursor.close();
		}
		
		return convertView;
    }
    
    /*
     * 数据更新后，根据是否还有未读项切换菜单项的显示状态
     */
    @Override
    public final void notifyDataSetChanged() {
    	super.notifyDataSetChanged();	
    	// An empty list hides both menus. When all rows are updated only the primary is hidden;
    	// otherwise both show.
    	if (0 == getCount()) {
    		primaryMenu.setVisible(false);
    		secondaryMenu.setVisible(false);
    	}
    	else if (!hasPendingLast()) {
    		primaryMenu.setVisible(false);
    		secondaryMenu.setVisible(true);
    	}
    	else {
    		primaryMenu.setVisible(true);
    		secondaryMenu.setVisible(true);
    	}
    }
}
