/*
 * Handles the merge dialog built by MergeContactClickListener. Its items are the matching native
 * contacts in PeopleListFragmentSupport.list followed by one extra "create new contact" item. An
 * index equal to the list size inserts a new native contact from dataHolder. A smaller index edits
 * the chosen existing contact, passing dataHolder's position, company, department and avatar.
 */
package com.selnevio.ew.activity.fragment;

import android.content.DialogInterface;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.TagFilter;
import com.selnevio.lib.utils.utils.AppHelper;

final class ContactChoiceClickListener implements DialogInterface.OnClickListener {
	
	final PeopleListFragment fragment;	

	ContactChoiceClickListener(PeopleListFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(DialogInterface dialog, int which) {
		int length = PeopleListFragmentSupport.list.size();
		// For example, with 2 matches, items 0 and 1 edit those contacts and item 2 creates a new
		// one.
		if (which == length) {
			AppHelper.insertContact(fragment.getActivity(), 
					PeopleListFragmentSupport.dataHolder.primaryPhone,
					PeopleListFragmentSupport.dataHolder.getInnerPositionAlt(),
					PeopleListFragmentSupport.dataHolder.getCompanyNameAlt(),
					PeopleListFragmentSupport.dataHolder.getDepartNameAlt(),
					PeopleListFragmentSupport.dataHolder.avatarUrl,
					AppConfig.organization);
		} else if (which < length) {
			TagFilter f = (TagFilter) PeopleListFragmentSupport.list.get(which);
			// The title of the chosen TagFilter is what editContact receives as the contact id.
			String id = ((TagFilter) PeopleListFragmentSupport.list.get(which)).getTitle();
			AppHelper.editContact(fragment.getActivity(),
					id,
					f,
					PeopleListFragmentSupport.dataHolder.getInnerPositionAlt(),
					PeopleListFragmentSupport.dataHolder.getCompanyNameAlt(),
					PeopleListFragmentSupport.dataHolder.getDepartNameAlt(),
					PeopleListFragmentSupport.dataHolder.avatarUrl,
					AppConfig.organization);
		}
	}
}
