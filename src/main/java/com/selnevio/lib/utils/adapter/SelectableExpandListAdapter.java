/*
 * Backs an ExpandableListView of contact groups whose child rows carry check boxes, and keeps the
 * chosen children in three parallel lists: notes, GroupInfo items and id strings. Group and child
 * rows install GroupCheckListener2 and ChildCheckListener2, which edit those lists and the group
 * counts directly, while selectAll and deselectAll do the same for the whole tree. Each change
 * updates the count and select-all header views and a static flag on the target activity class,
 * then asks the list to redraw. groups and children are parallel: children at index i is the
 * GroupInfo list of the group at index i.
 */
package com.selnevio.lib.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.activity.AddMemberListActivity;
import com.selnevio.lib.activity.BaseSelectableListActivity;
import com.selnevio.lib.contact.ContactGroup;
import com.selnevio.lib.contact.GroupInfo;
import com.selnevio.lib.utils.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选择的可扩展列表的Adapter
 * 
 */
public final class SelectableExpandListAdapter extends BaseExpandableListAdapter {

    private final String TAG = "SelectableExpandListAdapter";

    private LayoutInflater inflater;
    /** 分组列表项 */
    List groups;
    /** 组中的成员列表 */
    List children;
    /** 选中项目的GroupNote列表 */
    ArrayList selectedNames;
    /** 选中的项目列表 */
    ArrayList selectedItems;
    // 已经选中的item的ID
    List selectedKeys;

   
    /** 列表标题 */
    String title;

    
    /** 是否将联系电话隐藏 **/
    private boolean hidePhone;
    
    
    
    
    /** 是否明文显示 **/
    private boolean showPlain;
    
    
    /**
     * Threshold compared with each child's sort index when phones are neither shown plainly nor
     * hidden.
     */
    private int selfAuthority;
    
   
    
    
    /**
     * Compared by identity in setAllChecked to decide which activity's static flag to write; any
     * other class leaves both untouched.
     */
    private Class targetClass;
    

    /** 显示选中数量的文本 */
    TextView countView;
    /** 全选文本 */
    TextView selectAllView;

    /** 组项目的总数 */
    int totalCount;

    /** 为true时电话号码明文显示 */
    private  boolean showAll ;
    
    
    
    
    
    /**
     * 构造函数
     * 
     * @param context
     * @param groups
     *            分组表项
     * @param children
     *            项目列表
     * @param countView
     *            选中数量将显示在这
     * @param selectAllView
     *            全选文本显示在这
     */
    public SelectableExpandListAdapter(Context context, List groups, List children,
            ArrayList selectedNames, boolean hidePhone, TextView countView,
            TextView selectAllView, Class targetClass, String title, boolean showPlain,int selfAuthority,boolean  showAll) {
        // The caller's selectedNames list is stored as is, so listener edits show in the caller's
        // list until deselectAll replaces it.
        inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.children = children;
        this.selectedNames = selectedNames;
        
        this.hidePhone = hidePhone;
        this.countView = countView;
        this.selectAllView = selectAllView;
        this.targetClass = targetClass;
        this.title = title;
        this.showPlain= showPlain ;
        this.selfAuthority=selfAuthority ;
        this.showAll=showAll;
        
        totalCount = 0;
        selectedItems = new ArrayList();
        selectedKeys = new ArrayList();
        // totalCount sums each group's declared size, e.g. groups of 3 and 4 give 7; the listeners
        // compare the selection size with it to detect a full selection.
        for (int groupIndex = 0; groupIndex < groups.size(); ++groupIndex) {
            totalCount += ((ContactGroup) groups.get(groupIndex)).getSize();
        }
    }

    /**
     * Writes the static isSelectionEnabled flag of whichever activity class was passed in; it is
     * set false after a full selection and true when the selection empties.
     */
    void setAllChecked(boolean value) {
        if (this.targetClass == BaseSelectableListActivity.class) {
            BaseSelectableListActivity.isSelectionEnabled = value;
        } else if (this.targetClass == AddMemberListActivity.class) {
            AddMemberListActivity.isSelectionEnabled = value;
        }
    }

    /**
     * 获取选择结果
     * 
     * @return 选择结果
     */
    public ArrayList getSelectedNames() {
        return selectedNames;
    }

    /**
     * 获取选中的项目列表
     * 
     * @return 项目列表
     */
    public ArrayList getSelectedItems() {
        return selectedItems;
    }

    /**
     * 获取选中的项目键值列表
     * 
     * @return 选中的项目键值列表
     */
    public List getSelectedKeys() {
        return selectedKeys;
    }

    /**
     * 全选操作，将所有项目打√
     */
    public void selectAll() {
        // selectedKeys is emptied in place and refilled with every child's id, so a list obtained
        // earlier from getSelectedKeys sees the result.
        if (selectedKeys.size() > 0) {
            selectedKeys.clear();
        }

        for (int groupIndex = 0, groupCount = groups.size(); groupIndex < groupCount; ++groupIndex) {
            ContactGroup group = (ContactGroup) groups.get(groupIndex);
            // Each group's selected count becomes its size, so getGroupView shows its check box
            // checked.
            group.setSelectedCount(group.getSize());

            List childGroup = (List) children.get(groupIndex);
            for (int childIndex = 0, childCount = childGroup.size(); childIndex < childCount; ++childIndex) {
                GroupInfo item = (GroupInfo) childGroup.get(childIndex);
                // Only children not yet checked are appended, so entries already in selectedNames
                // and selectedItems are not added twice. selectedKeys was cleared above and takes
                // every child.
                if (!item.isExpanded()) {
                    item.setExpanded(true);
                    selectedNames.add(item.getGroupNote());
                    selectedItems.add(item);
                }
                selectedKeys.add(
                        item.getGroupId() + "");
            }
        }
        // After the loop selectedNames holds every child, so the first branch applies unless the
        // tree has no children.
        if (selectedNames.size() != 0) {
            countView.setText(title + "（" + selectedNames.size() + "）");
        } else {
            countView.setText(title);
        }
        setAllChecked(false);

        selectAllView.setText("取消全选");

        notifyDataSetChanged();
    }

    /**
     * 取消全选操作，取消所有项目的√
     */
    public void deselectAll() {
        // Every group count and child flag is reset, then the three lists are replaced by new
        // empty ones rather than cleared, so lists obtained earlier from the getters or passed
        // into the constructor keep their old contents.
        for (int groupIndex = 0, groupCount = groups.size(); groupIndex < groupCount; ++groupIndex) {
            ((ContactGroup) groups.get(groupIndex)).setSelectedCount(0);

            List childGroup = (List) children.get(groupIndex);
            for (int childIndex = 0, childCount = childGroup.size(); childIndex < childCount; ++childIndex) {
                GroupInfo item = (GroupInfo) childGroup.get(childIndex);
                item.setExpanded(false);
            }
        }
        selectedNames = new ArrayList();
        selectedItems = new ArrayList();
        selectedKeys = new ArrayList();

        countView.setText(title);

        setAllChecked(true);

        selectAllView.setText("全选");

        notifyDataSetChanged();
    }

    public Object getChild(int groupPosition, int childPosition) {
        return ((List) children.get(groupPosition)).get(childPosition);
    }

    /**
     * Ids are positions and hasStableIds is false, so ids carry no identity across data changes.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // Inflates the child layout only when no recycled view is offered; a recycled view brings
        // its holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.selectable_expand_child, null);
            holder = new ChildViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.expand_child_name);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.expand_child_phone);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.expand_child_check);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        GroupInfo item = (GroupInfo) ((List) children.get(groupPosition))
                .get(childPosition);

        holder.titleView.setText(item.getGroupName());
        // Phone text rule: showAll or showPlain prints the note as is; otherwise, when hidePhone
        // is false, the note is masked only for a non-zero sort index below selfAuthority (with
        // selfAuthority 3, index 2 is masked, 0 and 3 are not); when hidePhone is true it is
        // masked unless the item reports isChecked.
        if(showAll || showPlain){
            holder.subtitleView.setText(item.getGroupNote());
        }else{
            if(!hidePhone){
                String message = "selfAuthority1 = " + selfAuthority;
            	if(item.getSortIndex() < selfAuthority && item.getSortIndex() != 0){
            		holder.subtitleView.setText(StringUtils.maskPhone(item.getGroupNote()));
            	}else{
            		holder.subtitleView.setText(item.getGroupNote());
            	}
            }else{
            	if(!item.isChecked()){
            		holder.subtitleView.setText(StringUtils.maskPhone(item.getGroupNote()));
                	String message = "getHidddenPhone=" + StringUtils.maskPhone(item.getGroupNote());
            	}else{
            		holder.subtitleView.setText(item.getGroupNote());
            	}
            }
        }
        
        // The check box mirrors the expanded flag, and a fresh listener is bound on each call
        // because recycled rows move between positions.
        holder.checkBox.setChecked(item.isExpanded());
        holder.checkBox.setOnClickListener(new ChildCheckListener2(this,groupPosition, childPosition));
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return ((List) children.get(groupPosition)).size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.selectable_expand_group, null);
            holder = new GroupViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.expand_group_name);
            holder.countView = (TextView) convertView.findViewById(R.id.expand_group_count);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.expand_group_check);
            holder.iconView = (ImageView) convertView.findViewById(R.id.expand_group_indicator);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        ContactGroup group = (ContactGroup) groups.get(groupPosition);
        holder.titleView.setText(group.getName());
        // The bracketed number is the group's size, not its selected count.
        holder.countView.setText("[" + group.getSize() + "]");

        // The group check box is checked when any child in it is selected, not only when all are.
        holder.checkBox.setChecked(group.getSelectedCount() != 0);
        if (isExpanded) {
            holder.iconView.setBackgroundResource(R.drawable.expand_indicator_open);
        } else {
            holder.iconView.setBackgroundResource(R.drawable.expand_indicator_closed);
        }
        holder.checkBox.setOnClickListener(new GroupCheckListener2(this,groupPosition));
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * Child rows are reported as not selectable; selection changes come from the check box
     * listeners bound in getChildView.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return false;
    }

}
