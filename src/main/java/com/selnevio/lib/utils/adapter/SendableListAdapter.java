/*
 * Backs a ListView of SelectItem rows, each with a title, content text and check box, and keeps
 * the content strings of checked rows in the selected list. Each row's check box gets a
 * SendableItemClickListener, which edits that list and the item's enabled flag on every click.
 * selectAll and deselectAll rebuild the list for every row and set the send and select-all labels
 * passed in.
 */
package com.selnevio.lib.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示可发送的内容列表的Adapter
 */
public final class SendableListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /** 列表内容项目 */
    List items;
    /** 选中的内容 */
    List selected;

    /**
     * 构造函数
     * 
     * @param context
     * @param items
     *            列表内容项目
     */
    public SendableListAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        // selected starts empty; items is kept as the caller's list.
        selected = new ArrayList();
    }

    /**
     * 获取选中的内容
     * 
     * @return 选中的内容
     */
    public List getSelected() {
        return selected;
    }

    /**
     * 全选操作，将所有列表内容选中
     * 
     * @param sendView
     *            用于显示内容发送按钮
     * @param selectAllView
     *            用于显示全选文本
     */
    public void selectAll(TextView sendView, TextView selectAllView) {
        // selected is replaced, not cleared, so a list obtained earlier from getSelected is no
        // longer updated.
        selected = new ArrayList();
        // Every row is enabled and its content added; the send label then shows the count, e.g.
        // 发送（3） for three rows.
        for (int index = 0; index < getCount(); ++index) {
            ((SelectItem) items.get(index)).setEnabled(true);
            selected.add(((SelectItem) items.get(index)).getContent());
        }
        selectAllView.setText("取消全选");
        sendView.setText("发送（" + selected.size() + "）");
        notifyDataSetChanged();
    }

    /**
     * 获取选中的内容数量
     * 
     * @return 内容数量
     */
    public int getSelectedCount() {
        int count;
        // A null selected list is replaced with an empty one, so the count is 0 and later adds do
        // not fail.
        if (selected == null) {
            selected = new ArrayList();
            count = 0;
        } else {
            count = selected.size();
        }
        return count;
    }

    /**
     * 取消全选
     * 
     * @param sendView
     *            用于显示内容发送按钮
     * @param selectAllView
     *            用于显示全选文本
     */
    public void deselectAll(TextView sendView, TextView selectAllView) {
        // Clears by replacing the list and unchecking every row; the labels return to plain send
        // and select-all.
        selected = new ArrayList();
        for (int index = 0; index < this.getCount(); ++index) {
            ((SelectItem) items.get(index)).setEnabled(false);
        }
        selectAllView.setText("全选");
        sendView.setText("发送");
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SelectItem item = (SelectItem) items.get(position);
        ItemViewHolder holder;
        // Inflates the shared item layout only when no recycled view is offered; recycled views
        // return their holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.selectable_list_item, null);
            holder = new ItemViewHolder();
            holder.container = (RelativeLayout) convertView.findViewById(R.id.select_item_layout);
            holder.titleView = (TextView) convertView.findViewById(R.id.select_item_name);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.select_item_content);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_item_check);
            holder.divider = (TextView) convertView.findViewById(R.id.select_item_divider);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        holder.titleView.setText(item.getTitle());
        holder.subtitleView.setText(item.getContent());
        // The check box mirrors the item's enabled flag, and the listener is rebound on each call
        // because recycled views change position.
        holder.checkBox.setChecked(item.isEnabled());

        holder.checkBox.setOnClickListener(new SendableItemClickListener(this,holder,position));

        // Only the last row hides its divider.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
