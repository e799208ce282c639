/*
 * Supplies an ExpandableListView with contact groups and their contacts. groups holds
 * SectionHeader objects, and children holds one list of ContactChildItem per group at the same
 * index, so the two lists must stay aligned. Child rows load remote avatars through the shared
 * Universal Image Loader, using one set of display options built in the constructor. When a
 * contact has no avatar address, the row shows a text initial instead. Group rows show a title, a
 * count and an arrow that reflects whether the group is expanded.
 */
package com.selnevio.lib.utils.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.ContactChildItem;
import com.selnevio.lib.contact.SectionHeader;

import java.util.List;

/**
 * 用户联系人列表Adapter
 * 
 */
public final class ExpandableContactAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private List groups;
    private List children;
    
    protected ImageLoader imageLoader;
    protected DisplayImageOptions displayOptions;

    public ExpandableContactAdapter(Context context, List groups, List children) {
        inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.children = children;
        
        imageLoader = ImageLoader.getInstance();
		// The default avatar covers the loading, empty-address and failure states. RGB_565 stores
		// two bytes per pixel instead of four, which halves the memory used by each decoded
		// avatar. Caching in memory and on disc avoids fetching the image again when rows scroll
		// back into view.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_avatar)			// 加载过程中显示此资源id指向的图片
				.showImageForEmptyUri(R.drawable.default_avatar)	// url为空时显示此资源id指向的图片
				.showImageOnFail(R.drawable.default_avatar)			// 下载失败时显示此资源id指向的图片	
				.resetViewBeforeLoading(false)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
    }

    public Object getChild(int groupPosition, int childPosition) {
        // children is a list of lists, indexed first by group and then by child, so each group
        // position needs an inner list.
        return ((List) this.children.get(groupPosition)).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list does not rely on ids
        // surviving data changes.
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        ChildHolder holder;
        ContactChildItem item = (ContactChildItem) getChild(groupPosition, childPosition);

        if (view == null) {
            view = inflater.inflate(R.layout.contact_child_item, null);
            holder = new ChildHolder();

            holder.avatar = (ImageView) view.findViewById(R.id.contact_avatar);
            holder.initial = (TextView) view.findViewById(R.id.contact_initial);
            holder.title = (TextView) view.findViewById(R.id.contact_title);
            holder.summary = (TextView) view.findViewById(R.id.contact_summary);
            holder.extra = (TextView) view.findViewById(R.id.contact_extra);
            view.setTag(holder);
        } else {
            holder = (ChildHolder) view.getTag();
        }

        // Only a non-null, non-empty address is loaded. The avatar and initial views swap
        // visibility on every bind because a recycled row may hold the other state.
        if (item.getAvatar() != null && !item.getAvatar().equals("")) {
        	holder.avatar.setVisibility(View.VISIBLE);
        	holder.initial.setVisibility(View.GONE);
        	imageLoader.displayImage(item.getAvatar(), holder.avatar, displayOptions);
        } else {
        	holder.avatar.setVisibility(View.GONE);
        	holder.initial.setVisibility(View.VISIBLE);
            // Shows the last character of the name, so "Lee" gives "e"; the name must be
            // non-empty.
            holder.initial.setText(item.getName().substring(item.getName().length() - 1,
                            item.getName().length()));
        }
        
        String avatar = "头像地址------------------" + item.getAvatar();
        holder.title.setText(item.getName());
        holder.summary.setText(item.getSubtitle());
        holder.extra.setText(item.getAuthorityText());
        return view;
    }

    public int getChildrenCount(int groupPosition) {
        // Unlike getGroupCount, this method does not check for a null children list.
        return ((List) children.get(groupPosition)).size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        // A null group list reports zero groups instead of failing.
        return groups == null ? 0 : groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        View view = convertView;
        GroupHolder2 holder;

        SectionHeader item = (SectionHeader) getGroup(groupPosition);

        if (view == null) {
            view = inflater.inflate(R.layout.contact_group_item, null);
            holder = new GroupHolder2();

            holder.title = (TextView) view.findViewById(R.id.group_title);
            holder.count = (TextView) view.findViewById(R.id.group_count);
            holder.arrow = (ImageView) view.findViewById(R.id.group_arrow);
            view.setTag(holder);
        } else {
            holder = (GroupHolder2) view.getTag();
        }

        // The arrow is set on every bind because the view may come from a group in the opposite
        // state.
        if (isExpanded)
            holder.arrow.setBackgroundResource(R.drawable.contact_arrow_up);
        else
            holder.arrow.setBackgroundResource(R.drawable.contact_arrow_down);

        holder.title.setText(item.getTitle());
        holder.count.setText(item.getCount());
        return view;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every contact row accepts clicks.
        return true;
    }
}
