/*
 * On any button of its dialog, inserts the shown contact as a new address-book entry. The entry
 * gets the contact's name, three phone fields, email and the configured organization, without
 * checking for an existing match.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.content.DialogInterface;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.AppHelper;

final class SaveNewContactClickListener implements DialogInterface.OnClickListener {

	private final DetailPublicActivity activity;
	
	SaveNewContactClickListener(DetailPublicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppHelper.insertContact(activity, activity.contact.name,
				activity.contact.phone1, activity.contact.phone2, activity.contact.phone3, activity.contact.email,
				AppConfig.organization);
	}

}
