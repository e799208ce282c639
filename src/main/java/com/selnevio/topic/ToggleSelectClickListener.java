/*
 * Flips the selection of one find-result group on click. An unchecked group gets all its numbers
 * selected and becomes checked, while a checked group is cleared and unchecked. The activity's
 * count and select-all button are then refreshed and the list is redrawn.
 */
package com.selnevio.topic;

import android.view.View;

import com.selnevio.ew.activity.contacts.list.FindLostPeopleResultActivity;
import com.selnevio.lib.contact.ContactGroup2;

import java.util.List;

final class ToggleSelectClickListener implements View.OnClickListener{
	
	final FindPeopleAdapter adapter;
	private int position;
	public ToggleSelectClickListener(FindPeopleAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	public final void onClick(View v) {
		ContactGroup2 group = (ContactGroup2)adapter.items.get(position);
		List ids = group.getSelectedNumbers();
		List numList = group.getNumberGroups();

		boolean isSelected = group.isChecked();
		if (!isSelected) {

			// Numbers from every sub-list are added unless already selected, so a selection of [a]
			// with groups [[a,b],[b,c]] becomes [a,b,c].
			for (int i = 0; i < numList.size(); i++) {
				List subList = (List) numList.get(i);
				for(int m = 0; m < subList.size(); m++){
					String tel = (String) subList.get(m);
					if (!ids.contains(tel)) {
						ids.add(tel);
					}
				}
			}
			group.setHasSelection(false);
			group.setChecked(true);

		} else {
			ids.clear();
			group.setHasSelection(false);
			group.setChecked(false);
		}
		
		((FindLostPeopleResultActivity)adapter.context).updateSelectedCount(); // 设置选中的数量
		((FindLostPeopleResultActivity)adapter.context).refreshSelectAllButton(); // 刷新全选按钮是否可用
		adapter.notifyDataSetChanged();
	}
}
