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
		activity.groupAdapter.selectOnly(i);
		activity.groupPopup.dismiss();
		if (activity.groupLabel != null)
			activity.groupLabel.setText(((GroupItem) activity.groups.get(i)).getName());
		activity.editor.setCategory(((GroupItem) activity.groups.get(i)).getId());
		activity.editor.enterEditMode();
		activity.editor.setOnItemClickListener(new PersonalEditItemClickListener(activity));
	}
}
