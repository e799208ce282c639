package com.selnevio.lib.utils.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.SupplyDemand;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 描述：信息列表适配器类
 * */
public final class ListingAdapter extends BaseAdapter {
	private InputStream placeholderStream = null;
	private Bitmap placeholderBitmap = null;
    private LayoutInflater inflater;
    private List items;
    private ChatDatabase service;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    
    private Context context;
    private MenuItem primaryMenu;
    private MenuItem secondaryMenu;
    private int groupId;

    public ListingAdapter(Context context, List items,
    				       ChatDatabase service, int menuGroupId) {
    	this.inflater = LayoutInflater.from(context);
    	this.items = items;
    	this.service = service;
		this.groupId = menuGroupId;
		
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
		// Loaded images are cached in memory and on disc, and decoded as RGB_565, which uses two
		// bytes per pixel.
		this.displayOptions = new DisplayImageOptions.Builder().
				resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisc(true).
						bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    
    /**
     * Marks row i checked, builds its summary and records the read in the database. An already
     * checked row causes no write and no refresh.
     */
    public final void selectItem(int i) {
    	SupplyDemand postTopic = (SupplyDemand)items.get(i);
    	if (!postTopic.isChecked()) {
    		postTopic.markChecked();
    		postTopic.loadSummary();
    		
    		service.markSupplyDemandReadByMid(postTopic.getType());
    		notifyDataSetChanged();
    	}
    }
    
    /**
     * Like selectItem, but records the read under this adapter's group id and does not load a
     * summary.
     */
    public final void selectItemInGroup(int i) {
    	SupplyDemand postTopic = (SupplyDemand)items.get(i);
    	if (!postTopic.isChecked()) {
    		postTopic.markChecked();
    		
    		service.markSupplyDemandRead(groupId, postTopic.getType());
    		notifyDataSetChanged();
    	}
    }
    
    /**
     * Covers rows 0 to i-1, so row i itself is excluded. The refresh runs once after the loop,
     * even if nothing changed.
     */
    public final void selectUpTo(int i) {
    	for (int j = 0; j < i; j++) {
    		SupplyDemand postTopic = (SupplyDemand)items.get(j);
    		if (!postTopic.isChecked()) {
	    		postTopic.markChecked();	    		
	    		postTopic.loadSummary();
	    		
	    		service.markSupplyDemandRead(groupId, postTopic.getType());
    		}
    	}
    	notifyDataSetChanged();
    }
    
	/**
	 * Marks every row and records the reads under the given group id, not the adapter's own.
	 */
	public final void selectAll(int menuGroupId) {
		int len = items.size();
    	for (int i = 0; i < len; i++) {
    		SupplyDemand postTopic = (SupplyDemand)items.get(i);
    		if (!postTopic.isChecked()) {
	    		postTopic.markChecked();	    		
	    		postTopic.loadSummary();
	    		
	    		service.markSupplyDemandRead(menuGroupId, postTopic.getType());
    		}
    	}
    	notifyDataSetChanged();
	}
    
    public final void removeItem(int i) {
    	SupplyDemand postTopic = (SupplyDemand)items.get(i);
    	// The database row is deleted first, while the item can still be read by index.
    	service.deleteSupplyDemandByMid(postTopic.getType());
    	items.remove(i);
    	notifyDataSetChanged();
    }
    
	public final void clearItems(int menuGroupId) {
		if (items.size() > 0) {
			items.clear();
		}
		
		// The group's database rows are deleted even when the list was already empty.
		service.deleteSupplyDemandByUser(menuGroupId);
		notifyDataSetChanged();
	}
    
    /**
     * Returns true if any row from 0 through i inclusive is unchecked. i must be below the item
     * count.
     */
    public final boolean hasPendingUpTo(int i) {
    	for (int j = 0; j <= i; j++) {
    		SupplyDemand topic = (SupplyDemand)items.get(j);
    		if (!topic.isChecked()) {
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
		ListingViewHolder holder;
		if (convertView == null) {
		    convertView = this.inflater.inflate(R.layout.listing_item_layout,
			    				    null);
		    
		    holder = new ListingViewHolder();
		    holder.container = (RelativeLayout)convertView.
		    							findViewById(R.id.phone1ViewId);
		    holder.titleView = (TextView)convertView.
		    							 findViewById(R.id.titleViewId);
		    holder.timeView = (TextView)convertView.
		    							findViewById(R.id.signViewId);
		    holder.dateView = (TextView)convertView.
		    							findViewById(R.id.innerPositionViewId);
		    holder.summaryView = (TextView)convertView.
		    							   findViewById(R.id.nameViewId);
		    holder.infoView = (TextView)convertView.
		    							findViewById(R.id.clearRemarkButton);
		    
		    holder.imageView = (ImageView)convertView.
							 findViewById(R.id.thumbnailViewId);
		    convertView.setTag(holder);
		}
		else {
		    holder = (ListingViewHolder)convertView.getTag();
		}
		
		SupplyDemand postTopic = (SupplyDemand)items.get(position);
		postTopic.getUserId();
		postTopic.getStatus();
		if (postTopic.isChecked()) {
			holder.container.setBackgroundResource(R.drawable.selected_background);
		}
		else {
			holder.container.setBackgroundResource(R.drawable.unselected_background);
		}
		
		holder.timeView.setText(postTopic.getDemandText());
		postTopic.getUpdateTime();
		AppHelper.setRelativeTime(postTopic.getUpdateTime(), holder.dateView);
		
		// A null or empty title shows the bundled placeholder. Any other title is passed to the
		// image loader as the image URI.
		String iconFile = postTopic.getTitle();
		if (iconFile==null || "".equals(iconFile)) {
			placeholderStream = context.getResources().openRawResource(
					R.drawable.placeholder_image);
			if (placeholderStream != null) {
				try {
					placeholderBitmap = new BitmapDrawable(placeholderStream).getBitmap();
					holder.imageView.setImageBitmap(placeholderBitmap);
				} finally {
					try {
						placeholderStream.close();
					} catch (IOException e) {
					}
				}
			}
		}
		else {
			imageLoader.displayImage(iconFile,
									 holder.imageView, displayOptions);
    }
		
		holder.titleView.setText(postTopic.getSupplyText());
		holder.timeView.setText(postTopic.getDemandText());
		if (postTopic.isChecked()) {
			holder.titleView.setTextColor(Color.rgb(0, 0, 0));
		}
		else {
			ColorStateList colorList = context.getResources().
							getColorStateList(R.drawable.text_color_normal);
			holder.titleView.setTextColor(colorList);								
		}
		
		// Location text of 25 or more characters is cut to its first 20 plus "...". For example,
		// 30 characters become 23, while 24 characters stay whole.
		if (postTopic.getLocation().length()>=25) {
			holder.summaryView.setText(
					postTopic.getLocation().substring(0, 20)+"...");
		}
		else {
			holder.summaryView.setText(postTopic.getLocation());
		}
		
		// Uses the same 25/20 cut rule for the phone text.
		if (postTopic.getPhone().length()>=25) {
			holder.infoView.setText(
					postTopic.getPhone().substring(0, 20)+"...");
		}
		else {
			holder.infoView.setText(postTopic.getPhone());
		}
		
		return convertView;
    }
    
    /*
     * 数据更新后，根据是否还有未读项切换菜单项的显示状态
     */
    @Override
    public final void notifyDataSetChanged() {
    	super.notifyDataSetChanged();	
    	// Menu visibility changes only when menu buttons are disabled in AppConfig. An empty list
    	// hides both, and when all rows are checked only the secondary menu shows.
    	if (!AppConfig.menuButtonsEnabled && primaryMenu != null && secondaryMenu != null) {
	    	if (0 == getCount()) {
	    		primaryMenu.setVisible(false);
	    		secondaryMenu.setVisible(false);
	    	}
	    	else if (!hasPendingUpTo(items.size()-1)) {
	    		primaryMenu.setVisible(false);
	    		secondaryMenu.setVisible(true);
	    	}
	    	else {
	    		primaryMenu.setVisible(true);
	    		secondaryMenu.setVisible(true);
	    	}
    	}
    }
}
