/*
 * Dialog handler that clears the main activity's in-memory group list and letter index, shows the
 * empty list, loads groups if they are not yet loaded, and toggles the view.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.DialogInterface;

import java.util.ArrayList;

final class ClearDataDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ClearDataDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		// Storing -1 forgets the last opened group for this login.
		MainActivity.chatDb.setLastOpenGid(MainActivity.loginId, -1);
		MainActivity.groupItems = new ArrayList();
		MainActivity.letters = new ArrayList();
		activity.showPeopleList(MainActivity.groupItems, MainActivity.letters);

		if (!activity.groupLoaded) {
			activity.initGroupList();
		}
		activity.toggle();
	}

}
