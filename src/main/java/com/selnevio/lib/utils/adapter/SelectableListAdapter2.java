/*
 * Backs a flat ListView that mixes title rows and check box rows: any GroupInfo whose name appears
 * in disabledKeys is drawn as a disabled title, every other one as a selectable item. Checked
 * items are tracked in three parallel lists (notes, GroupInfo items, id strings).
 * SelectableItemClickListener edits these lists on each click, while selectAll, deselectAll and
 * restoreSelection rebuild them. The count and select-all header views and a static flag on the
 * target activity class are updated alongside, then the list is told to redraw.
 */
package com.selnevio.lib.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.activity.AddMemberListActivity;
import com.selnevio.lib.activity.BaseSelectableListActivity;
import com.selnevio.lib.contact.GroupInfo;
import com.selnevio.lib.utils.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 可选择的列表的Adapter
 * 
 */
public final class SelectableListAdapter2 extends BaseAdapter {

	private final String TAG = "SelectableListAdapter";
    /** 数据类型：属性 */
    static private final int TYPE_TITLE = 0;

    /** 选中项目的ID列表 */
    List selectedKeys;
    /** 将选中的GroupNote添加到该List中 */
    ArrayList selectedNames;
    /** 将选中的Item添加到该List中 */
    ArrayList selectedItems;
    /** 选择列表项目 */
    List items;
    /** 作为标题显示、不可选择的项目名称列表 */
    List disabledKeys;

    /** LayoutInflater，根据模板生产相应的View */
    private LayoutInflater inflater;
    
    
    /** 是否将联系电话隐藏 **/
    private boolean hidePhone;
    
    
    /** 是否明文显示 **/
    private boolean showPlain;
    
    /**
     * 为true时电话号码明文显示
     */
    private boolean showAll;
    
    
    /** HashMap，存放 不可选择项目名称 --> position */
    private HashMap positionByKey;

    /** 目标表示，用于直接操作界面 */
    private Class targetClass;
    /**
     * Constructor
     * 
     * @param context
     * @param items
     *            列表项目
     * @param disabledKeys
     *            不可选择的项目列表
     * @param hidePhone
     *            是否隐藏电话号码            
     * @param showPlain
     *            是否明文显示
     * @param countView
     * @param selectAllView
     * @param targetClass
     *            目标Activity，用于修改文本
     */
    public SelectableListAdapter2(Context context, List items, List disabledKeys,
            boolean hidePhone, TextView countView, TextView selectAllView, Class targetClass,
            String title,final int authorityLevel,boolean showPlain, int selfAuthority,boolean  showAll) {
        // Starts with empty selection lists; positionByKey maps the name of each title row to its
        // index, e.g. items [Friends, A, B, Family, C] with disabledKeys [Friends, Family] give
        // Friends→0 and Family→3. getCount reads items, so items must be assigned before the loop.
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.disabledKeys = disabledKeys;
        this.hidePhone = hidePhone;
        this.countView = countView;
        this.selectAllView = selectAllView;
        this.targetClass = targetClass;
        this.title = title;
        this.authorityLevel =authorityLevel;
        this.showPlain=showPlain ;
        this.showAll=showAll ;
        this.selfAuthority=selfAuthority  ;
        
        
        
        selectedNames = new ArrayList();
        selectedKeys = new ArrayList();
        selectedItems = new ArrayList();

        positionByKey = new HashMap();
        for (int i = 0; i < getCount(); ++i) {
            if (disabledKeys.contains(((GroupInfo) items.get(i)).getGroupName())) {
                positionByKey.put(((GroupInfo) items.get(i)).getGroupName(), i);
            }
        }
    }
    private int  authorityLevel ;
    
    /**
     * Threshold compared with each item's sort index when deciding whether to mask the phone.
     */
    private int  selfAuthority ;

    /** 列表标题 */
    String title;

    /** 显示选中数量的文本 */
    TextView countView;
    /**
     * Shows the select-all or deselect-all label.
     */
    TextView selectAllView;
    
    
    /**
     * Casts without a type check; every element of items must be a GroupInfo.
     */
    private GroupInfo getItemAt(int position) {
        return ((GroupInfo) items.get(position));
    }

    /**
     * Writes the static isSelectionEnabled flag of the matching activity; false after a full
     * selection, true when the selection becomes empty.
     */
    void setAllChecked(boolean value) {
        if (targetClass == BaseSelectableListActivity.class) {
            BaseSelectableListActivity.isSelectionEnabled = value;
        } else if (targetClass == AddMemberListActivity.class) {
            AddMemberListActivity.isSelectionEnabled = value;
        }
    }

    /**
     * 获取列表项对应的索引值HashMap
     * 
     * @return HashMap
     */
    public HashMap getPositionMap() {
        return positionByKey;
    }

    /**
     * 恢复前一次操作的选择结果
     * 
     * @param names
     *            所有选择的项目名称列表
     * @param keys
     *            所选择项目的键值列表
     * @param items
     *            所选项目列表 (用于下次删除操作)
     */
    public void restoreSelection(ArrayList names, ArrayList keys, ArrayList items) {
        // The given lists become the adapter's own rather than copies, so later edits show in the
        // caller's lists; a null items list is replaced with an empty one.
        selectedKeys = keys;
        selectedNames = names;
        if (items == null) {
            selectedItems = new ArrayList();
        } else {
            selectedItems = items;
        }

        // Each row's checked flag is rebuilt from whether its note is in names, and keys gains or
        // loses the row's id to match; title rows go through this loop as well.
        for (int index = 0; index < this.items.size(); ++index) {
            GroupInfo item = (GroupInfo) this.items.get(index);

            String key = item.getGroupId() + "";
            item.setExpanded(names.contains(item.getGroupNote()));
            if (item.isExpanded()) {
                if (!keys.contains(key)) {
                    keys.add(key);
                }
            } else {
                if (keys.contains(key)) {
                    keys.remove(key);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获取已经选择的项目键值列表
     * 
     * @return 键值列表
     */
    public List getSelectedKeys() {
        return selectedKeys;
    }

    /**
     * 将所有项目选中，打√
     */
    public void selectAll() {
        // Replaces the three lists with new ones instead of clearing them, so references taken
        // earlier from the getters stop tracking the adapter.
        selectedNames = new ArrayList();
        selectedItems = new ArrayList();
        selectedKeys = new ArrayList();
        for (int index = 0; index < getCount(); ++index) {
            // Title rows are skipped, so only item rows are checked and recorded.
            if (getItemViewType(index) != TYPE_TITLE) {
                ((GroupInfo) items.get(index)).setExpanded(true);
                selectedNames.add(((GroupInfo) items.get(index)).getGroupNote());
                if (!selectedItems.contains(this.getItemAt(index))) {
                    selectedItems.add(this.getItemAt(index));
                }

                selectedKeys.add(((GroupInfo) items.get(index)).getGroupId()
                        + "");
            }
        }
        // selectedNames is empty here only when every row is a title.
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
        // Unchecks only item rows; title rows keep their flag.
        selectedNames = new ArrayList();
        selectedKeys = new ArrayList();
        selectedItems = new ArrayList();

        for (int index = 0; index < getCount(); ++index) {
            if (getItemViewType(index) != TYPE_TITLE) {
                ((GroupInfo) items.get(index)).setExpanded(false);
            }
        }

        countView.setText(title);

        setAllChecked(true);
        selectAllView.setText("全选");
        notifyDataSetChanged();
    }

    /**
     * 返回已经选择的项目
     * 
     * @return 所有的已选择列表
     */
    public ArrayList getSelectedNames() {
        return selectedNames;
    }

    /**
     * 返回已经选择的项目列表，该项目表用于删除操作
     * 
     * @return 所有选择的项目列表，该项目表用于删除操作
     */
    public ArrayList getSelectedItems() {
        return selectedItems;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Every row reports id 0; BaseAdapter's hasStableIds is left at false, so ids carry no
     * identity.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Type 0 for rows named in disabledKeys and 1 otherwise; getViewTypeCount returns 2, so
     * ListView recycles a view only into a row of the same type, which the tag casts below depend
     * on.
     */
    public int getItemViewType(int position) {
        return disabledKeys.contains(((GroupInfo) items.get(position)).getGroupName()) ? TYPE_TITLE
                : 1;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemHolder = null;
        TextHolder2 textHolder = null;

        int type = getItemViewType(position);
       

        GroupInfo info = (GroupInfo) items.get(position);

        // New views get a holder in their tag; a recycled view yields the holder that matches its
        // type.
        if (convertView == null) {
            switch (type) {
            case TYPE_TITLE:
                convertView = inflater.inflate(R.layout.selectable_list_title, null);
                textHolder = new TextHolder2();
                textHolder.textView = (TextView) convertView.findViewById(R.id.select_title_name);
                convertView.setTag(textHolder);
                break;
            case 1:
                // 显示有复选框的内容
                convertView = inflater.inflate(R.layout.selectable_list_item, null);
                itemHolder = new ItemViewHolder();
                itemHolder.titleView = (TextView) convertView.findViewById(R.id.select_item_name);
                itemHolder.subtitleView = (TextView) convertView.findViewById(R.id.select_item_content);
                itemHolder.checkBox = (CheckBox) convertView.findViewById(R.id.select_item_check);
                itemHolder.divider = (TextView) convertView.findViewById(R.id.select_item_divider);
                convertView.setTag(itemHolder);
                break;
            }
        }

        else {
            switch (type) {
            case TYPE_TITLE:
                textHolder = (TextHolder2) convertView.getTag();
                break;
            case 1:
                itemHolder = (ItemViewHolder) convertView.getTag();
                itemHolder.checkBox.setChecked(info.isExpanded());
                break;

            }

        }
        switch (type) {

        case TYPE_TITLE:
            textHolder.textView.setText(info.getGroupName());
            break;
        case 1:
            itemHolder.titleView.setText(info.getGroupName());
            // Same phone rule as the expandable adapter: plain text with showAll or showPlain;
            // otherwise masked for a non-zero sort index below selfAuthority when hidePhone is
            // false, or masked unless isChecked when hidePhone is true.
            if(showAll || showPlain){
                itemHolder.subtitleView.setText(info.getGroupNote());
            }else{
		        if(!hidePhone){
		        	 if(info.getSortIndex() < selfAuthority && info.getSortIndex() != 0){
		        		 itemHolder.subtitleView.setText(StringUtils.maskPhone(info.getGroupNote()));
		        	 }else{
		        		 itemHolder.subtitleView.setText(info.getGroupNote());
		                }
		        
			        
		        }else{
		        	if(!info.isChecked()){
		        		 itemHolder.subtitleView.setText(StringUtils.maskPhone(info.getGroupNote()));
		        	}else{
		        		 itemHolder.subtitleView.setText(info.getGroupNote());
		        	}
		         
		        }
            }
            itemHolder.checkBox.setChecked(info.isExpanded());
            // A new listener per bind carries this row's holder and position, since recycled views
            // change position.
            itemHolder.checkBox.setOnClickListener(new SelectableItemClickListener(this,itemHolder,position));
            // The divider is hidden on the last row and above a title row: for rows [T, A, B, T,
            // C], A shows it while B and C hide it.
            if (position == getCount() - 1 || (position < getCount() - 1)
                    && (getItemViewType(position + 1) == TYPE_TITLE)

            ) {
                itemHolder.divider.setVisibility(View.GONE);
            } else {
                itemHolder.divider.setVisibility(View.VISIBLE);
            }
            break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Title rows are disabled so they take no clicks; other rows defer to BaseAdapter.
     */
    @Override
    public boolean isEnabled(int position) {
        // true to item
        // false to text
        return disabledKeys.contains(((GroupInfo) items.get(position)).getGroupName()) ? false
                : super.isEnabled(position);
    }
}
