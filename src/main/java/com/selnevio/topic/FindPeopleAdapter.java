/*
 * Shows find-people results, one ContactGroup2 per row, with a checkbox, the name, an extra
 * column, a duplicate-name warning and the first phone number. Selection is kept in each group's
 * checked flag and its selected-number list. selectAll, deselectAll and ToggleSelectClickListener
 * change it, then tell the hosting FindLostPeopleResultActivity to recount and refresh its
 * select-all button before the list is redrawn. Those calls cast the context, so it must be that
 * activity. A row with several phones opens the number list when clicked; any other row toggles
 * its selection.
 */
package com.selnevio.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.FindLostPeopleResultActivity;
import com.selnevio.lib.contact.ContactGroup2;

import java.util.List;

//寻访多个匹配结果适配器
public final class FindPeopleAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	/**
	 * A raw list of ContactGroup2; the click listeners read it directly by position.
	 */
	List items;
	/**
	 * The group id that OpenNumListClickListener passes on to the number list screen.
	 */
	int groupId;
	
	public FindPeopleAdapter(Context context, List items, int groupId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.groupId = groupId;
	}
	
	/**
	 * Checks every group and selects all its members; the activity is refreshed only after the
	 * loop, so it counts the final state once.
	 */
	public final void selectAll(){
		for(int i = 0; i < getCount(); i++){
			ContactGroup2 group = (ContactGroup2)items.get(i);
			group.setChecked(true);  //设置为全选状态
			group.selectAllMembers();      //将这个分组下所有成员添加到选中列表中
		}
		
		((FindLostPeopleResultActivity)context).updateSelectedCount(); // 设置选中的数量
		((FindLostPeopleResultActivity)context).refreshSelectAllButton(); // 刷新全选按钮是否可用
		notifyDataSetChanged();
	}
	
	public final void deselectAll(){
		for(int i = 0; i < getCount(); i++){
			ContactGroup2 group = (ContactGroup2)items.get(i);
			group.setChecked(false);  //设置非选状态
			// Empties the group's selected-number list in place; this is the same list that
			// ToggleSelectClickListener adds numbers to.
			group.getSelectedNumbers().clear();
		}
		
		((FindLostPeopleResultActivity)context).updateSelectedCount(); // 设置选中的数量
		((FindLostPeopleResultActivity)context).refreshSelectAllButton(); // 刷新全选按钮是否可用
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ContactGroup2 group = (ContactGroup2)items.get(position);
		FindPeopleItemHolder holder;
		
		// New rows are inflated once and their widgets cached in a FindPeopleItemHolder stored as
		// the view tag; recycled rows reuse that holder.
		if (convertView == null){
			convertView = this.inflater.inflate(R.layout.find_people_item, null);
			holder = new FindPeopleItemHolder();
			holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.find_result_item_layout);
			holder.selectBox = (CheckBox)convertView.findViewById(R.id.selectable_people_select);
			holder.nameLeftUp = (TextView)convertView.findViewById(R.id.find_people_name_left_up);
			holder.columnText = (TextView)convertView.findViewById(R.id.find_people_column);
			holder.linkPic = (ImageView)convertView.findViewById(R.id.find_people_linkpic);
			holder.nameRightUp = (TextView)convertView.findViewById(R.id.find_people_name_right_up);
			holder.warningText = (TextView)convertView.findViewById(R.id.multi_record_warning);
			holder.phoneNumber = (TextView)convertView.findViewById(R.id.phone_number);
			holder.morePhoneNumber = (TextView)convertView.findViewById(R.id.phone_more_number);
			holder.phoneListIcon = (ImageView)convertView.findViewById(R.id.people_phone_list);
			convertView.setTag(holder);
		} else {
			holder = (FindPeopleItemHolder)convertView.getTag();
			holder.selectBox.setChecked(group.isChecked());
		}
		
		final FindPeopleItemHolder fpiHolder = holder;
		
		// Listeners are replaced on every bind so that a recycled row acts on its current
		// position, not the one it showed before.
		fpiHolder.selectBox.setOnClickListener(new ToggleSelectClickListener(this, position));
		fpiHolder.selectBox.setChecked(group.isChecked());
		
		fpiHolder.nameLeftUp.setText(group.getName());
		fpiHolder.columnText.setText(group.getExtra());
		fpiHolder.nameRightUp.setText(group.getName());
		
		// Only a count above 1 shows the warning: a count of 3 gives "(3条重名记录)", while 0 or 1
		// hides it.
		if (group.getDuplicateCount() > 1) {
			fpiHolder.warningText.setText("(" + group.getDuplicateCount() + "条重名记录)");
			fpiHolder.warningText.setVisibility(View.VISIBLE);
		} else {
			fpiHolder.warningText.setVisibility(View.GONE);
		}
		
		// Index 0 is read without a check, so each group needs at least one phone.
		fpiHolder.phoneNumber.setText((CharSequence)group.getPhones().get(0));
		final int phoneListSize = group.getPhoneCount();
		// With 4 phones, for example, the row shows "等4个电话" and the list icon, and a click on the
		// row opens the number list instead of toggling selection.
		if (phoneListSize > 1){
			fpiHolder.morePhoneNumber.setVisibility(View.VISIBLE);
			fpiHolder.morePhoneNumber.setText("等" + phoneListSize + "个电话");
			fpiHolder.phoneListIcon.setVisibility(View.VISIBLE);
			
			// 点击条目数打开'电话'列表
			fpiHolder.itemLayout.setOnClickListener(new OpenNumListClickListener(this, position));
		} else {
			fpiHolder.morePhoneNumber.setVisibility(View.GONE);
			fpiHolder.phoneListIcon.setVisibility(View.GONE);
			
			//电话数不大于1时，点击条目会全选/非选该分组所有联系人
			fpiHolder.itemLayout.setOnClickListener(new ToggleSelectClickListener(this, position));

		}
		return convertView;
	}
}
