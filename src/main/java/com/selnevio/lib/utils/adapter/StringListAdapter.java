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

    public StringListAdapter(Context paramContext, List paramList) {
        // Resource id 0 is passed because getView is overridden and inflates its own layout.
        super(paramContext, 0, paramList);
        inflater = LayoutInflater.from(paramContext);
    }

    public static void prepare() {
    }

    /**
     * Items must be Strings. The icon is always hidden, so only the label shows.
     */
    public View getView(int paramInt, View paramView, ViewGroup arg2) {
        String str = (String) getItem(paramInt);
        StringListHolder holder;

        if (paramView == null) {
            paramView = this.inflater.inflate(R.layout.list_item, null);
            holder = new StringListHolder();

            holder.container = (RelativeLayout) paramView
                    .findViewById(R.id.list_item_container);
            holder.icon = (ImageView) paramView.findViewById(R.id.list_item_icon);
            holder.label = (TextView) paramView.findViewById(R.id.list_item_label);
            paramView.setTag(holder);
        } else {
            holder = (StringListHolder) paramView.getTag();
        }
        holder.icon.setVisibility(View.GONE);
        holder.label.setText(str);
        return paramView;
    }
}
