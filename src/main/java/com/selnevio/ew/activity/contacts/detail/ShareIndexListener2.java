/*
 * Saves the current contact to the phone book from a list whose rows are the entries of
 * activity.savedContacts, plus one extra final row. The extra row inserts a new contact, and any
 * other row edits the matching TagFilter entry with the same contact fields.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.content.DialogInterface;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.TagFilter;
import com.selnevio.lib.utils.utils.AppHelper;

final class ShareIndexListener2 implements DialogInterface.OnClickListener {
	ShareIndexListener2(DetailActivity activity) {
		this.activity = activity;
	}

	// 最后一项之后的索引为不带分组保存，其余索引对应各分组
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int tagSize = activity.savedContacts.size();
		// With 3 saved entries, which 3 inserts a new contact, 0 to 2 edit that entry, and 4 or
		// more does nothing.
		if (which == tagSize) {
			AppHelper.insertContact(activity,
					AppConstants.currentContact.primaryPhone,
					AppConstants.currentContact.getInnerPositionAlt(),
					AppConstants.currentContact.getCompanyNameAlt(),
					AppConstants.currentContact.getDepartNameAlt(),
					AppConstants.currentContact.avatarUrl,
					AppConfig.organization);
		} else if (which < tagSize) {
			// The selected entry and its title both come from the same index, so the title always
			// belongs to the TagFilter passed in.
			TagFilter selectedTagFilter = (TagFilter) activity.savedContacts.get(which);
			String tagName = ((TagFilter) activity.savedContacts.get(which)).getTitle();
			AppHelper.editContact(activity,
					tagName, selectedTagFilter,
					AppConstants.currentContact.getInnerPositionAlt(),
					AppConstants.currentContact.getCompanyNameAlt(),
					AppConstants.currentContact.getDepartNameAlt(),
					AppConstants.currentContact.avatarUrl,
					AppConfig.organization);
		}
	}

	final DetailActivity activity;
}
