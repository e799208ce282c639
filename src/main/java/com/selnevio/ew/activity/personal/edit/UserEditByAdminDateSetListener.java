/*
 * Stores the picked date as the birthday value in the admin's user editor and rebuilds its items
 * so the list shows it.
 */
package com.selnevio.ew.activity.personal.edit;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.selnevio.lib.utils.utils.StringUtils;

final class UserEditByAdminDateSetListener implements DatePickerDialog.OnDateSetListener {
	final UserEditByAdminActivity activity;

	UserEditByAdminDateSetListener(UserEditByAdminActivity usereditbyadminactivity) {
		activity = usereditbyadminactivity;

	}

	public final void onDateSet(DatePicker datepicker, int i, int j, int k) {
		// For 2001, 0, 9 the text starts "2001-"; the 0-based month 0, which is January, and the
		// day 9 go through StringUtils for formatting.
		StringBuilder stringbuilder = (new StringBuilder(String.valueOf(i)))
				.append("-").append(StringUtils.formatMonth(j)).append("-")
				.append(StringUtils.formatDay(k));
		activity.personalEditor.setBirthdayValue(stringbuilder.toString());
		activity.personalEditor.rebuildItems();
	}
}
