/*
 * Saves the shown contact into the phone's address book from a choice dialog. The dialog lists the
 * local matches in localContacts, followed by one extra item. Picking index n, the list size,
 * inserts a new contact. A smaller index edits that match with this contact's phones, email and
 * the configured organization.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.content.DialogInterface;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.TagFilter;
import com.selnevio.lib.utils.utils.AppHelper;

final class MergeContactClickListener implements DialogInterface.OnClickListener {

	private final DetailPublicActivity activity;
	
	MergeContactClickListener(DetailPublicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, final int which) {
		// With 2 local matches, items 0 and 1 edit them and item 2 adds a new contact; indices
		// above n do nothing.
		final int n = activity.localContacts.size();

		if (which == n) {
				// Add new
				AppHelper.insertContact(activity, activity.contact.name,
						activity.contact.phone1, activity.contact.phone2, activity.contact.phone3, activity.contact.email, AppConfig.organization);
		} else if (which < n) {
				// edit old contact
				TagFilter t = (TagFilter) activity.localContacts.get(which);
				String contactName = ((TagFilter) activity.localContacts.get(which)).getTitle();

				AppHelper.editContact(activity, contactName, t,
						activity.contact.phone1, activity.contact.phone2, activity.contact.phone3, activity.contact.email, AppConfig.organization);
		}
	}

}
