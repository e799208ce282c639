/*
 * Applies a group picked in the drop-down. It marks only that row as selected, closes the popup,
 * shows the group name, stores the group id as the category and puts the info view into edit mode.
 */
package com.selnevio.ew.activity.personal.edit;

import android.view.View;
import android.widget.AdapterView;

import com.selnevio.lib.contact.GroupItem;

final class PersonalEditGroupItemClickListener implements AdapterView.OnItemClickListener {
	final PersonalEditActivity activity;

	PersonalEditGroupItemClickListener(PersonalEditActivity personaleditactivity) {

		activity = personaleditactivity;

	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		activity.adapter.selectOnly(i);
		activity.popupWindow.dismiss();
		if (activity.groupNameButton != null)
			activity.groupNameButton.setText(((GroupItem) activity.groups.get(i)).getGroupName());
		activity.personalInfo.setCategory(((GroupItem) activity.groups.get(i)).getGroupId());
		activity.personalInfo.enterEditMode();
		// Row taps in edit mode then go to PersonalEditItemClickListener.
		activity.personalInfo.setOnItemClickListener(new PersonalEditItemClickListener(activity));
	}
}
