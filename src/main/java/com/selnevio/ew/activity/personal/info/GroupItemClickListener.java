/*
 * Applies a pick from the group popup: it selects only that row, closes the popup, replaces the
 * shared currentUser with the profile for the chosen group, and then redraws through refreshInfo.
 */
package com.selnevio.ew.activity.personal.info;

import android.view.View;
import android.widget.AdapterView;

import com.selnevio.lib.contact.Contact;

final class GroupItemClickListener implements AdapterView.OnItemClickListener {
	final PersonalInfoActivity activity;

	GroupItemClickListener(PersonalInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int selectPosition,
            long id)
	{
		activity.groupAdapter.selectOnly(selectPosition);
		activity.popupWindow.dismiss();
		
		// Id -1 is the all-groups entry that loadGroups puts first; it loads source type 0 and
		// shows the fixed profile text instead of a group name.
		if (activity.groupList.get(selectPosition).getGroupId() == -1) {
			PersonalInfoActivity.groupButton.setText("我的资料");
			PersonalInfoActivity.currentUser = new Contact (activity.dbHelper, activity.userId, 0);
		} else {
			PersonalInfoActivity.groupButton.setText(activity.groupList.get(selectPosition).getGroupName());
			PersonalInfoActivity.currentUser = new Contact (activity.dbHelper, activity.userId, activity.groupList.get(selectPosition).getGroupId());
		}
		
		activity.refreshInfo();
	}

}
