/*
 * On any dismissal of the update prompt, clears the pending flag and stores today's day of year,
 * matching the negative button path.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.DialogInterface;

import java.util.Calendar;

final class DismissListener implements DialogInterface.OnDismissListener {
	final MainActivity activity;

	DismissListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onDismiss(DialogInterface arg0) {
		activity.updatePromptPending = false;
		int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		MainActivity.chatDb.saveUpdatePromptDay(day);
	}

}
