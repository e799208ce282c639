/*
 * Presents FilterItem entries as a single-choice list, where the selection is stored in each
 * item's selected flag. setSelectedPosition rewrites the flag on every item and then asks the list
 * to rebind. getView paints selected rows grey and shows their check icon.
 */
package com.selnevio.lib.utils.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.FilterItem;

import java.util.List;

/**
 * 自定义的通用单选ArrayAdapter
 * 
 */
public final class SelectableListAdapter extends ArrayAdapter {

    private LayoutInflater inflater;

    public SelectableListAdapter(Context context, List list) {
        super(context, 0, list);
        this.inflater = LayoutInflater.from(context);
    }

    public void setSelectedPosition(int position) {
        // Only the item at position ends up selected and every other item is cleared, so an
        // out-of-range position clears them all.
        for (int i = 0; i < getCount(); i++) {
            if (i == position) {
                ((FilterItem) getItem(i)).setSelected(true);
            } else {
                ((FilterItem) getItem(i)).setSelected(false);
            }
        }
        // This call makes the visible rows redraw with their new state.
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SelectableHolder holder;
        FilterItem item = (FilterItem) getItem(position);

        if (view == null) {
            view = inflater.inflate(R.layout.list_item, null);
            holder = new SelectableHolder();

            holder.background = (RelativeLayout) view.findViewById(R.id.list_item_container);
            holder.icon = (ImageView) view.findViewById(R.id.list_item_icon);
            holder.label = (TextView) view.findViewById(R.id.list_item_label);
            view.setTag(holder);
        } else {
            holder = (SelectableHolder) view.getTag();
        }

        // Both branches set the background and the icon because a recycled row may come from a row
        // in the other state.
        if (item.isSelected()) {
            holder.background.setBackgroundColor(Color.parseColor("#E9E9E9"));
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.background.setBackgroundResource(R.drawable.list_item_background);
            holder.icon.setVisibility(View.GONE);
        }

        holder.label.setText(item.getLabel());
        return view;
    }
}
