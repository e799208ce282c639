package com.selnevio.lib.utils.adapter;

import android.view.View;

import com.selnevio.lib.contact.ContactGroup2;
import com.selnevio.lib.contact.ContactSection;

import java.util.List;

final class ChildCheckListener implements View.OnClickListener {

	final ExpandableFriendAdapter adapter;
	private String childName;
	private int groupPos;
	
	public ChildCheckListener(ExpandableFriendAdapter adapter, int groupPos, String childName) {
		this.adapter = adapter;
		this.groupPos = groupPos;
		this.childName = childName;
	}

	@Override
	public final void onClick(View v) {
		ContactGroup2 contact = (ContactGroup2) adapter.contacts.get(((ContactSection) adapter.groups.get(groupPos)).getContactIndex());
		ContactSection section = (ContactSection) adapter.getGroup(this.groupPos);
		List selectedNames = contact.getSelectedNumbers();
		boolean selected = contact.getSelectedNumbers().contains(this.childName);
		int selectedInGroup = 0;
		for(int childPos = 0;childPos < adapter.childCountOf(this.groupPos);childPos ++) {
			if(selectedNames.contains( adapter.childAt(groupPos, childPos))) {
				selectedInGroup ++;
			}
		}
		if(selected){
			selectedNames.remove(this.childName);
			adapter.childCountOf(groupPos);
			section.setChecked(false);
			if(selectedNames.size() == 0) {
				contact.setHasSelection(false);
			}
		}else {
			selectedNames.add(this.childName);
			if(selectedInGroup + 1>= adapter.childCountOf(groupPos)) {
				section.setChecked(true);
			}
			contact.setHasSelection(true);
		}
		adapter.notifyDataSetChanged();
	}

}
