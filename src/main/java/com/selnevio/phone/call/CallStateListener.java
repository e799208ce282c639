package com.selnevio.phone.call;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

/**
 * Looks a number up in the phone's contacts, after a call or SMS from a detail screen.
 */
public class CallStateListener {

	private final Activity activity;

	public CallStateListener(Activity activity) {
		this.activity = activity;
	}

	/** Whether the number belongs to a contact stored on the phone. */
	public boolean isContact(String number) {
		if (number == null || number.length() == 0) {
			return false;
		}
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { PhoneLookup._ID }, null, null, null);
		if (cursor == null) {
			return false;
		}
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}
}
