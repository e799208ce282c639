/*
 * Fills a grid of fixed shortcut cells. Each cell is described by a HashMap holding an Integer
 * "ItemImage" drawable id and a String "ItemText" label. A second list of ConversationItem objects
 * lines up with the cells by position and supplies the unread counts for the badges. Cells past
 * the end of that list get no badge.
 */
package com.selnevio.lib.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.ConversationItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 九宫格列表Adapter
 * 
 */
public final class NineGridAdapter extends BaseAdapter {

    private final String tag = "MsgNewJiuGongGeAdapter";
    private LayoutInflater inflater = null;
    private ArrayList gridItems;
    private List messages;
    private int selectedIndex = 0;

    public NineGridAdapter(Context context, ArrayList itemList,
            List messageList) {
        this.inflater = LayoutInflater.from(context);
        this.gridItems = itemList;
        this.messages = messageList;
    }

    public int getCount() {
        return this.gridItems.size();
    }

    public Object getItem(int position) {
        return this.gridItems.get(position);
    }

    public long getItemId(int position) {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        HashMap gridItem = (HashMap) getItem(position);
        ConversationItem message = null;
        NineGridHolder holder = null;

        // 并不是所有的信息类型都有信息，因此用if语句进行判断
        if (position < messages.size()) {
            message = (ConversationItem) this.messages.get(position);
        }

        // Both keys must be present with these types, because a missing ItemImage entry fails when
        // it is unboxed.
        int tempImage = ((Integer) gridItem.get("ItemImage")).intValue();
        String tempText = (String) gridItem.get("ItemText");

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.grid_item, null);
            holder = new NineGridHolder();

            holder.icon = (ImageView) convertView.findViewById(R.id.grid_item_icon);
            holder.badge = (TextView) convertView.findViewById(R.id.grid_item_badge);
            holder.label = (TextView) convertView.findViewById(R.id.grid_item_label);
            convertView.setTag(holder);
        } else {
            holder = (NineGridHolder) convertView.getTag();
        }

        // A badge appears only when a matching message has unread items. The topic cell shows a
        // fixed "新" mark; other cells show the count, for example 5.
        if (message != null && message.getUnreadCount() > 0) {
            holder.badge.setVisibility(View.VISIBLE);
            if (tempImage == R.drawable.icon_topic)
                holder.badge.setText("新");
            else {
                holder.badge.setText(new StringBuilder().append(
                        message.getUnreadCount()).toString());
            }
        } else {
            // The badge is hidden explicitly because a recycled cell may still carry a badge from
            // another position.
            holder.badge.setVisibility(View.GONE);
        }

        holder.icon.setImageResource(tempImage);
        holder.label.setText(tempText);

        return convertView;
    }
}
