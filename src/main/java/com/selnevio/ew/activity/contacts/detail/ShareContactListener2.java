package com.selnevio.ew.activity.contacts.detail;

import android.content.DialogInterface;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.AppHelper;

/**
 * Saves the shown contact to the phone's contacts.
 */
final class ShareContactListener2 implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The button index is ignored. The notes come from AppConfig.organization, which must
		// be filled for this contact first.
		AppHelper.insertContact(activity,
				AppConstants.currentContact.primaryPhone,
				AppConstants.currentContact.getInnerPositionAlt(),
				AppConstants.currentContact.getCompanyNameAlt(),
				AppConstants.currentContact.getDepartNameAlt(),
				AppConstants.currentContact.avatarUrl,
				AppConfig.organization);
	}

	ShareContactListener2(DetailActivity activity) {
		this.activity = activity;
	}
	
	final DetailActivity activity;
}
