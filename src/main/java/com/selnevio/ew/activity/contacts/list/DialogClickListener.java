/*
 * Handles the update prompt's buttons: the positive button opens the update URL, and the negative
 * button postpones the prompt by recording today's day of year.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.DialogInterface;

import java.util.Calendar;

import com.selnevio.lib.utils.utils.HttpHelper;

final class DialogClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	DialogClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		switch (paramInt) {
		case -1:
			HttpHelper.openUrl(activity, activity.updateUrl);
			break;

		// -2 is BUTTON_NEGATIVE; the stored day (1 to 366) marks when the prompt was last
		// declined, and any other button value does nothing.
		case -2:
			activity.updatePromptPending = false;
			int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
			MainActivity.chatDb.saveUpdatePromptDay(day);
			break;

		}
	}
}
