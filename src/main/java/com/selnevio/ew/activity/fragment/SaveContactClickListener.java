/*
 * Acts as the positive button of the save prompt shown when no native contact matches the phone:
 * it inserts a new native contact from PeopleListFragmentSupport.dataHolder, which
 * onActivityResult filled just before the dialog, tagged with AppConfig.organization.
 */
package com.selnevio.ew.activity.fragment;

import android.content.DialogInterface;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.AppHelper;

final class SaveContactClickListener implements DialogInterface.OnClickListener {
	
	final PeopleListFragment fragment;
	
	SaveContactClickListener(PeopleListFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(DialogInterface dialog, int which) {
		AppHelper.insertContact(fragment.getActivity(),
				PeopleListFragmentSupport.dataHolder.primaryPhone,
				PeopleListFragmentSupport.dataHolder.getInnerPositionAlt(),
				PeopleListFragmentSupport.dataHolder.getCompanyNameAlt(),
				PeopleListFragmentSupport.dataHolder.getDepartNameAlt(),
				PeopleListFragmentSupport.dataHolder.avatarUrl,
				AppConfig.organization);
	}
}
