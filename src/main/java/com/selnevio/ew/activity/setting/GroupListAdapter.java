/*
 * List adapter for the group-management screen: it shows each GroupItem's name in a reused row and
 * wires the row's delete icon to a GroupDeleteClickListener for that position. The list is stored
 * as passed, not copied, so callers change it and then call notifyDataSetChanged.
 */
package com.selnevio.ew.activity.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.GroupItem;

import java.util.List;

public final class GroupListAdapter extends BaseAdapter {

    public GroupListAdapter(ManageGroupActivity activity, Context context, List groups) {
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    public final int getCount() {
        return groups.size();
    }

    public final Object getItem(int i) {
        return groups.get(i);
    }

    public final long getItemId(int i) {
        return 0L;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        GroupViewHolder holder;
        // Rows are inflated only when no recycled view is supplied; the holder kept in the tag
        // saves repeated findViewById lookups.
        if (view == null) {
            holder = new GroupViewHolder(this);
            view = inflater.inflate(R.layout.managegrouplist_item, null);
            holder.groupNameView = (TextView) view.findViewById(R.id.managegroup_item_gname);
            holder.deleteButton = (ImageView) view.findViewById(R.id.managegroup_item_delete);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        holder.groupNameView.setText(((GroupItem) groups.get(i)).getGroupName());
        // A new listener is set on every bind because a recycled row may now show a different
        // position.
        holder.deleteButton.setOnClickListener(new GroupDeleteClickListener(this, i));
        return view;
    }

    List groups;

    Context context;

    private LayoutInflater inflater;

    final ManageGroupActivity activity;
}
