/*
 * Saves activity.contact to the local address book from a choice list with one entry per TagFilter
 * in similarContacts, followed by one extra entry. The extra entry inserts a new contact; a tag
 * entry edits the contact under that tag's title.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.TagFilter;
import com.selnevio.lib.utils.utils.AppHelper;

final class UserUpdateListShareDialogListener implements android.content.DialogInterface.OnClickListener {
	final UserUpdateListActivity activity;

	UserUpdateListShareDialogListener(UserUpdateListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int tagOnly = activity.similarContacts.size();
		// Example: with two tags, which 0 and 1 edit, 2 inserts, and any larger index does
		// nothing.
		if (which == tagOnly) {
			AppHelper.insertContact(activity, activity.contact.primaryPhone, activity.contact.getInnerPosition(),
					activity.contact.getCompanyName(), activity.contact.getDepartName(),
					activity.contact.avatarUrl, AppConfig.organization);
		} else if (which < tagOnly) {
			TagFilter tagFilter = activity.similarContacts.get(which);
			String tag = activity.similarContacts.get(which).getTitle();
			AppHelper.editContact(activity, tag, tagFilter, activity.contact.getInnerPosition(),
					activity.contact.getCompanyName(), activity.contact.getDepartName(),
					activity.contact.avatarUrl, AppConfig.organization);
		}
	}
}
