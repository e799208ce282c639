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

    /**
     * The messages list may be shorter than gridItems. Grid positions with no message get no
     * badge.
     */
    public NineGridAdapter(Context paramContext, ArrayList paramArrayList,
            List paramList) {
        this.inflater = LayoutInflater.from(paramContext);
        this.gridItems = paramArrayList;
        this.messages = paramList;
    }

    public int getCount() {
        return this.gridItems.size();
    }

    public Object getItem(int paramInt) {
        return this.gridItems.get(paramInt);
    }

    public long getItemId(int paramInt) {
        return 0L;
    }

    /**
     * Each grid item must be a HashMap holding an Integer under "ItemImage" and a String under
     * "ItemText".
     */
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        HashMap localHashMap = (HashMap) getItem(paramInt);
        ConversationItem localMessage = null;
        NineGridHolder holder = null;

        // 并不是所有的信息类型都有信息，因此用if语句进行判断
        if (paramInt < messages.size()) {
            localMessage = (ConversationItem) this.messages.get(paramInt);
        }

        int tempImage = ((Integer) localHashMap.get("ItemImage")).intValue();
        String tempText = (String) localHashMap.get("ItemText");

        if (paramView == null) {
            paramView = this.inflater.inflate(R.layout.grid_item, null);
            holder = new NineGridHolder();

            holder.icon = (ImageView) paramView.findViewById(R.id.grid_item_icon);
            holder.badge = (TextView) paramView.findViewById(R.id.grid_item_badge);
            holder.label = (TextView) paramView.findViewById(R.id.grid_item_label);
            paramView.setTag(holder);
        } else {
            holder = (NineGridHolder) paramView.getTag();
        }

        // Badge and icon are reset on every call, because rows are recycled.
        if (localMessage != null && localMessage.getUnreadCount() > 0) {
            holder.badge.setVisibility(View.VISIBLE);
            // The topic cell shows "新" instead of a number for any positive count.
            if (tempImage == R.drawable.icon_topic)
                holder.badge.setText("新");
            else {
                holder.badge.setText(new StringBuilder().append(
                        localMessage.getUnreadCount()).toString());
            }
        } else {
            holder.badge.setVisibility(View.GONE);
        }

        holder.icon.setImageResource(tempImage);
        holder.label.setText(tempText);

        return paramView;
    }
}
