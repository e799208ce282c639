/*
 * Shows a list of strings using the list_item layout, with the icon always hidden so each row
 * shows only its label.
 */
package com.selnevio.lib.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevio.ew.activity.R;

import java.util.List;

/**
 * 自定义的通用ArrayAdapter
 * 
 */
public final class StringListAdapter extends ArrayAdapter {

    private LayoutInflater inflater;

    public StringListAdapter(Context context, List items) {
        super(context, 0, items);
        inflater = LayoutInflater.from(context);
    }

    public static void prepare() {
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Items must be Strings, since any other type fails this cast.
        String text = (String) getItem(position);
        StringListHolder holder;

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_item, null);
            holder = new StringListHolder();

            holder.container = (RelativeLayout) convertView
                    .findViewById(R.id.list_item_container);
            holder.icon = (ImageView) convertView.findViewById(R.id.list_item_icon);
            holder.label = (TextView) convertView.findViewById(R.id.list_item_label);
            convertView.setTag(holder);
        } else {
            holder = (StringListHolder) convertView.getTag();
        }
        // The icon is hidden on every bind, so it never shows, even in recycled rows.
        holder.icon.setVisibility(View.GONE);
        holder.label.setText(text);
        return convertView;
    }
}
