package com.selnevio.lib.utils.adapter;

import android.view.View;

import com.selnevio.lib.contact.ContactGroup2;
import com.selnevio.lib.contact.ContactSection;

import java.util.List;

final class GroupCheckListener implements View.OnClickListener {
	
	final ExpandableFriendAdapter adapter;
	private int groupPos;

	public GroupCheckListener(ExpandableFriendAdapter adapter, int groupPos) {
		this.adapter = adapter;
		this.groupPos = groupPos;
	}

	@Override
	public final void onClick(View v) {
		ContactSection section = (ContactSection) adapter.groups.get(this.groupPos);
		ContactGroup2 contact = (ContactGroup2) adapter.contacts.get(section.getContactIndex());
		List selectedNames = ((ContactGroup2) adapter.contacts.get(section.getContactIndex())).getSelectedNumbers();
		List childNodes = (List) adapter.children.get(this.groupPos);
		int childCount = childNodes.size();
		if(section.isChecked()) {
			section.setChecked(false);
			for(int childPos = 0;childPos < childCount;childPos ++) {
				selectedNames.remove(childNodes.get(childPos));
			}
			if(selectedNames.size() == 0) {
				contact.setHasSelection(false);
			}
		}else {
			section.setChecked(true);
			for(int childPos = 0;childPos < childCount;childPos ++) {
				String childName = (String) childNodes.get(childPos);
				if(!selectedNames.contains(childName)) {
					selectedNames.add(childName);
				}
			}
			contact.setHasSelection(true);
		}
		adapter.notifyDataSetChanged();
	}

}
