/*
 * Shows PendingState entries as a list. An entry whose key equals the given selfId becomes a
 * non-clickable header row, and every other entry becomes a key/value item row. The adapter
 * declares two view types, so ListView recycles header views and item views separately. This is
 * what lets getView cast each recycled view's tag to the holder that matches its type. Item rows
 * resize their content column from the screen width on every bind.
 */
package com.selnevio.lib.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.PendingState;
import com.selnevio.lib.utils.utils.UiHelper;

import java.util.List;

/**
 * 会话列表Adapter
 * 
 */
public final class SectionAdapter extends ArrayAdapter {

    private String selfId;
    private LayoutInflater inflater;

    private final int TYPE_HEADER = 0; 	// 头部VIEW
                                       	// ITEM中两个TextView
    private final int TYPE_ITEM = 1; 	// 普通VIEW
    private final int TYPE_OTHER = 2; 	// ListView中要显示的视图种类数量

    public SectionAdapter(Context paramContext, List items, String paramString) {
        super(paramContext, 0, items);
        inflater = LayoutInflater.from(getContext());
        selfId = paramString;
    }

    /**
     * Returns 0 or 1, within the range of 0 to getViewTypeCount() minus 1 that ListView requires;
     * isEnabled uses the same key test.
     */
    public int getItemViewType(int paramInt) {
        if (((PendingState) getItem(paramInt)).getKey().equals(selfId)) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder = null;
        HeaderHolder headerHolder = null;
        View view = convertView;
        PendingState pendingState = (PendingState) getItem(position);
        int type = getItemViewType(position);

        if (view == null) {

            // A holder is created only for this position's type, and the binding switch below
            // relies on that same type having set its holder.
            switch (type) {
            case TYPE_HEADER:
                view = inflater.inflate(R.layout.section_header_item, parent, false);
                headerHolder = new HeaderHolder();
                headerHolder.header = (TextView) view
                        .findViewById(R.id.section_header);
                view.setTag(headerHolder);
                break;

            case TYPE_ITEM:
                view = inflater.inflate(R.layout.section_item, parent, false);
                itemHolder = new ItemHolder();
                itemHolder.title = (TextView) view
                        .findViewById(R.id.section_item_title);
                itemHolder.content = (TextView) view
                        .findViewById(R.id.section_item_content);
                view.setTag(itemHolder);
                break;
            }
        } else {

            switch (type) {
            case TYPE_HEADER:
                headerHolder = (HeaderHolder) view.getTag();
                break;

            case TYPE_ITEM:
                itemHolder = (ItemHolder) view.getTag();
                break;
            }
        }

        switch (type) {
        case TYPE_HEADER:
            // TextView.setHeight takes pixels, so the header is 20 pixels tall on every screen
            // density.
            headerHolder.header.setHeight(20);
            headerHolder.header.setText(selfId);
            break;
        case TYPE_ITEM:
            itemHolder.title.setText(pendingState.getKey());
            itemHolder.content.setText(pendingState.getValue());

            // 按屏幕宽度重新设置内容宽度
            ViewGroup.LayoutParams contentParams = itemHolder.content.getLayoutParams();
            // The content width is the screen width minus 48 pixels minus 78dp converted by
            // dpToPx. With a 720-pixel screen and dpToPx returning 156, the width is 516.
            contentParams.width = UiHelper.getScreenWidth(getContext()) - 48
                    - UiHelper.dpToPx(getContext(), 78);
            itemHolder.content.setLayoutParams(contentParams);
            break;
        }

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are disabled so they cannot be clicked or selected.
        if (((PendingState) getItem(position)).getKey().equals(selfId)) {
            return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, header and item, match the values returned by getItemViewType.
        return TYPE_OTHER;
    }
}
