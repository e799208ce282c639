/*
 * Saves the selected supply contact to the local address book from a list with one entry per
 * TagFilter in matchedContacts, followed by one untagged entry. Insert or edit is chosen by
 * comparing the clicked index with the list size.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.TagFilter;
import com.selnevio.lib.utils.utils.AppHelper;

final class UserUpdateSupplyListShareDialogListener implements android.content.DialogInterface.OnClickListener {
	final UserUpdateSupplyListActivity activity;

	UserUpdateSupplyListShareDialogListener(UserUpdateSupplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int tagOnly = activity.matchedContacts.size();
		// Example: with three tags, indices 0 to 2 edit under that tag, 3 inserts, and higher
		// indices do nothing.
		if (which == tagOnly) {
			// 标签列表之后的一项：不指定标签
			AppHelper.insertContact(activity, activity.selectedContact.primaryPhone,
					activity.selectedContact.getInnerPosition(), activity.selectedContact.getCompanyName(),
					activity.selectedContact.getDepartName(), activity.selectedContact.avatarUrl,
					AppConfig.organization);
		} else if (which < tagOnly) {
			// 按所选标签保存
			TagFilter tagFilter = activity.matchedContacts.get(which);
			String tag = activity.matchedContacts.get(which).getTitle();
			AppHelper.editContact(activity, tag, tagFilter,
					activity.selectedContact.getInnerPosition(), activity.selectedContact.getCompanyName(),
					activity.selectedContact.getDepartName(), activity.selectedContact.avatarUrl,
					AppConfig.organization);
		}
	}
}
