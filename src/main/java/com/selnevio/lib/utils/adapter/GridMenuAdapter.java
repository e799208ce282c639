package com.selnevio.lib.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevio.ew.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：网格菜单适配器类
 * */
public final class GridMenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList items;
    private boolean showFlag;

    /**
     * Each item must be a HashMap with an Integer under "ItemImage" and a String under "ItemText";
     * needToShow enables the badge.
     */
    public GridMenuAdapter(Context context, ArrayList items, boolean needToShow) {
    	this.inflater = LayoutInflater.from(context);
    	this.items = items;
    	this.showFlag = needToShow;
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
		// Every item reports id 0, so ids do not tell items apart.
		return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
		HashMap item = (HashMap)getItem(position);
		int image = (Integer)item.get("ItemImage");
		String text = (String)item.get("ItemText");
		GridItemHolder holder;
		// A null convertView means a new row. Otherwise the holder stored in its tag is reused,
		// which skips the view lookups.
		if (convertView == null) {
		    convertView = this.inflater.inflate(R.layout.grid_item_layout,
			    				    null);
		    holder = new GridItemHolder();
		    holder.icon = (ImageView)convertView.
			    		 	 	 findViewById(R.id.iconViewId);
		    holder.badge = (TextView)convertView.
		    					 findViewById(R.id.badgeViewId);
		    holder.label = (TextView)convertView.
			    				 	 findViewById(R.id.labelViewId);
		    convertView.setTag(holder);
		} 
		else {
		    holder = (GridItemHolder)convertView.getTag();
		}
		holder.icon.setImageResource(image);
		holder.label.setText(text);
		// The badge is shown only for position 4, and only when needToShow was set.
		if (this.showFlag && (4 == position)) {
			holder.badge.setVisibility(View.VISIBLE);
		} else {
			holder.badge.setVisibility(View.GONE);
		}
		return convertView;
    }
}
