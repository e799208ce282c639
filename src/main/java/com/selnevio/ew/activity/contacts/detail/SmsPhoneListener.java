/*
 * Opens an SMS composer addressed to the contact's primary phone, whichever button was clicked. It
 * first stores that number in pendingUrl and in the "selected_phone" config value, and uses
 * request code 2, like the per-number SMS listener.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.utils.utils.AppHelper;

final class SmsPhoneListener implements DialogInterface.OnClickListener {
	
		private final DetailPublicActivity activity;
		
		SmsPhoneListener(DetailPublicActivity activity) {
			this.activity = activity;
		}
	

		@Override
		public final void onClick(DialogInterface dialog, int whichButton) {
			Intent phoneIntent = AppHelper.createSmsIntent(Uri
					.parse("smsto:" + activity.contact.getPrimaryPhone()), "");
			AppConstants.pendingUrl = activity.contact.getPrimaryPhone();
			activity.dbHelper.setConfigValue("selected_phone",AppConstants.pendingUrl );
			activity.startActivityForResult(phoneIntent, 2);
		}

}
