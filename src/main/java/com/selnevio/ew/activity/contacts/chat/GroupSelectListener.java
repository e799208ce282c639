/*
 * Handles a pick in the group popup. The tapped row becomes the only selection, its group id
 * becomes the owner's groupId, the popup closes, and the group name field shows the chosen name.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.view.View;
import android.widget.AdapterView;

import com.selnevio.lib.contact.GroupItem;

final class GroupSelectListener implements AdapterView.OnItemClickListener {
	GroupSelectListener(AddGroupMember addgroupmember) {
		owner = addgroupmember;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		owner.groupAdapter.selectOnly(i);
		owner.groupId = ((GroupItem) owner.groupAdapter.getItem(i)).getGroupId();
		owner.popupWindow.dismiss();
		// The name is read from groupCursorList at the same index; this matches because
		// ShowGroupPopupListener builds groupAdapter from that list.
		if (owner.chatGroupText != null)
			owner.chatGroupText.setText(((GroupItem) owner.groupCursorList.get(i)).getGroupName());
	}

	final AddGroupMember owner;
}
