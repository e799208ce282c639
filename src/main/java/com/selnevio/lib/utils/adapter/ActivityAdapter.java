package com.selnevio.lib.utils.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.ExpiringItem;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.imagecache.AsyncImageLoader;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.StringUtils;

import java.util.List;

/**
 * 描述：活动信息列表适配器类
 * */
public final class ActivityAdapter extends BaseAdapter {
	private ImageButton addButton;
	private ImageButton removeButton;
    private LayoutInflater inflater;
    private List items;
    private ChatDatabase service;
    /**
     * The loader is static, so each new adapter replaces the one used by all instances.
     */
    public static AsyncImageLoader imageLoader;
    
    private Context context;

    public ActivityAdapter(Context context, List items, ChatDatabase service,
    								ImageButton add, ImageButton remove) {
    	this.inflater = LayoutInflater.from(context);
    	this.items = items;
    	this.service = service;
		imageLoader = new AsyncImageLoader(context);
		
		this.addButton = add;
		this.removeButton = remove;
		this.context = context;
    }
    
    /**
     * Marks every row read. On an empty list the loop does not run, but the refresh still does.
     */
    public final void selectLast() {
    	int len = items.size();
    	this.selectUpTo(len-1);
    }
    
    public final void selectItem(int i) {
    	ExpiringItem topic = (ExpiringItem)items.get(i);
    	if (!topic.isRead()) {
    		topic.markRead();
    		service.markActivityRead(topic.getType());
    		
    		notifyDataSetChanged();
    	}
    }
    
    /**
     * A selected item that has not expired stays and a toast is shown. Otherwise its database row
     * and list entry are removed.
     */
    public final void removeItem(Context context, int i) {
    	ExpiringItem news = (ExpiringItem)items.get(i);
    	if (news.isSelected() && !news.isExpired()) {
    		Toast.makeText(context, "您已报名该活动，无法删除" ,
					   Toast.LENGTH_LONG).show();
    	}
    	else {
    		service.deleteActivity(news.getType());
    		items.remove(i);
    		notifyDataSetChanged();
    	} 
    }
    
    public final void removeInactive() {
    	// Walks backwards so that removing index i leaves earlier indices unchanged. Only selected
    	// items that have not expired are kept.
    	for (int i = items.size()-1; i >= 0; i--) {
    		ExpiringItem item = (ExpiringItem)items.get(i);
    		if (!item.isSelected() || item.isExpired()) {
    			service.deleteActivity(item.getType());
    			items.remove(i);
    		}
    	}
    	notifyDataSetChanged();
    }
    
    public final void selectUpTo(int i) {
    	for (int j = 0; j <= i; j++) {
    		ExpiringItem topic = (ExpiringItem)items.get(j);
    		if (!topic.isRead()) {
    			topic.markRead();
    			service.markActivityRead(topic.getType());
    		}
    	}
    	notifyDataSetChanged();
    }
    
    public final boolean hasPendingLast() {
    	return this.hasPendingUpTo(items.size()-1);
    }
    
    /**
     * The range includes i, and i must be below the item count. An i of -1 returns false.
     */
    public final boolean hasPendingUpTo(int i) {
    	for (int j = 0; j <= i; j++) {
    		ExpiringItem topic = (ExpiringItem)items.get(j);
    		if (!topic.isRead()) {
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
		return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
		ExpiringItem postTopic = (ExpiringItem)items.get(position);
		ActivityViewHolder holder;
		if (convertView == null) {
		    convertView = this.inflater.inflate(R.layout.activity_item_layout,
			    				    null);
		    holder = new ActivityViewHolder();
		    holder.container = (RelativeLayout)convertView.
		    						 findViewById(R.id.activityContainerViewId);
		    holder.icon = (ImageView)convertView.
		    							findViewById(R.id.activityIconViewId);
		    holder.badge = (ImageView)convertView.
		    						   findViewById(R.id.activityBadgeViewId);
		    holder.statusIcon = (ImageView)convertView.
		    						   findViewById(R.id.statusIconViewId);
		    holder.titleView = (TextView)convertView.
		    							 findViewById(R.id.activityTitleViewId);
		    holder.subtitleView = (TextView)convertView.
		    						findViewById(R.id.activitySubtitleViewId);
		    holder.dateView = (TextView)convertView.
		    						findViewById(R.id.activityDateViewId);
		    holder.infoView = (TextView)convertView.
		    						findViewById(R.id.activityInfoViewId);
		    convertView.setTag(holder);
		}
		else {
		    holder = (ActivityViewHolder)convertView.getTag();
		}
		
		// 已过期的活动直接标记为已读
		if (postTopic.isExpired()) {
			// Runs on every bind of an expired row, before isRead is checked below, so that the
			// row is drawn as read.
			service.markActivityRead(postTopic.getType());
			postTopic.markRead();
		}
		
		if (postTopic.isRead()) {
			holder.container.setBackgroundResource(R.drawable.selected_background);
			holder.titleView.setTextColor(Color.rgb(109, 109, 109));
		}
		else {
			ColorStateList colorList = context.getResources().
							getColorStateList(R.drawable.text_color_normal);
			holder.container.setBackgroundResource(R.drawable.unselected_background);
			holder.titleView.setTextColor(colorList);
		}
		
		// The level's loading resource is shown first. It stays when the title is empty or is not
		// a jpg or png path.
		int iconResId = AsyncImageLoader.getLoadingResource(postTopic.getLevel());
		String file = postTopic.getTitle();
		holder.icon.setImageResource(iconResId);
		if (!StringUtils.isEmpty(file) && file.length() >= 3) {
    		// Only the last three characters are compared, case-sensitively. For example, "a.jpg"
    		// passes and "a.JPG" does not.
    		String suffix = file.substring(file.length()-3, file.length());
    		if ("jpg".equals(suffix) || "png".equals(suffix)) {
    			imageLoader.display(postTopic.getTitle(), holder.icon, iconResId);
    		}
		}
		
		if (postTopic.isExpired()) {
			holder.statusIcon.setVisibility(View.VISIBLE);
		}
		else {
			holder.statusIcon.setVisibility(View.GONE); 
			// flag stays 0 when no activity row exists. A flag of 1 on a selected item shows the
			// signed-up badge, and 2 shows the pending badge.
			int flag = 0;
			Cursor cursor = service.queryActivityById(postTopic.getType());
			if (cursor.getCount()>0) {
				if (cursor.moveToNext()) {
					flag = cursor.getInt(cursor.
			    		  	 getColumnIndex("flag_signup"));
				}
			}
			cursor.close();
			if (postTopic.isSelected() && 1==flag) {
				holder.badge.setImageResource(R.drawable.signed_up_icon);
				holder.badge.setVisibility(View.VISIBLE);
			}
			else if (2==flag) {
				holder.badge.setImageResource(R.drawable.pending_icon);
				holder.badge.setVisibility(View.VISIBLE);
			}
			else {
				holder.badge.setVisibility(View.GONE); 
			}
		}
		
		
		holder.titleView.setText(postTopic.getSubtitle());
		holder.subtitleView.setText(postTopic.getIcon());
		holder.dateView.setText(AppHelper.formatTimestamp(postTopic.getCreatedAt(),
				"yyyy年MM月dd日"));
		
		holder.infoView.setText(postTopic.getUrl());
		return convertView;
    }
    
    /*
     * 数据更新后，根据是否还有未读项切换按钮的显示状态
     */
    @Override
    public final void notifyDataSetChanged() {
    	super.notifyDataSetChanged();	
    	// An empty list makes both buttons INVISIBLE, so they keep their space. When all rows are
    	// read, GONE removes the add button from the layout.
    	if (0 == getCount()) {
    		addButton.setVisibility(View.INVISIBLE);
    		removeButton.setVisibility(View.INVISIBLE);
    	}
    	else if (!hasPendingLast()) {
    		addButton.setVisibility(View.GONE);
    		removeButton.setVisibility(View.VISIBLE);
    	}
    	else {
    		addButton.setVisibility(View.VISIBLE);
    		removeButton.setVisibility(View.VISIBLE);
    	}
    }
}
