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
		activity.dbHelper.setLastGroup(activity.uid, -1);
		MainActivity.groupItems = new ArrayList();
		MainActivity.childItems = new ArrayList();
		activity.setListData(MainActivity.groupItems, MainActivity.childItems);

		if (!MainActivity.isLoaded) {
			activity.loadData();
		}
		activity.afterDataCleared();
	}

}
