package com.selnevio.ew.activity.contacts.detail;

import android.content.DialogInterface;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.AppHelper;

/**
 * Saves the shown contact to the phone's contacts.
 */
final class ShareContactListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The button index is ignored. Phone numbers come from AppConfig.organization, not from
		// detailUser, so they must be filled for this contact first.
		AppHelper.insertContact(activity,
				AppConstants.detailUser.name,
				AppConstants.detailUser.getPinyin(),
				AppConstants.detailUser.getJianpin(),
				AppConstants.detailUser.getJobTitle(),
				AppConstants.detailUser.email,
				AppConfig.organization);
	}

	ShareContactListener(DetailActivity activity) {
		this.activity = activity;
	}
	
	final DetailActivity activity;
}
