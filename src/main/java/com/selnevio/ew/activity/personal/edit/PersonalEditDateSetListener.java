/*
 * Stores the date picked in the dialog as the birthday text, then rebuilds the info rows so the
 * new value shows.
 */
package com.selnevio.ew.activity.personal.edit;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.selnevio.lib.utils.utils.StringUtils;

final class PersonalEditDateSetListener implements DatePickerDialog.OnDateSetListener {
	final PersonalEditActivity activity;

	PersonalEditDateSetListener(PersonalEditActivity personaleditactivity) {
		activity = personaleditactivity;

	}

	public final void onDateSet(DatePicker datepicker, int i, int j, int k) {
		// DatePicker passes the month 0-based (January is 0), and it goes to
		// StringUtils.formatMonth unchanged; for 1990, 3, 7 the text starts "1990-", followed by
		// the formatted month and day.
		StringBuilder stringbuilder = (new StringBuilder(String.valueOf(i)))
				.append("-").append(StringUtils.formatMonth(j)).append("-")
				.append(StringUtils.formatDay(k));
		activity.personalInfo.setBirthday(stringbuilder.toString());
		activity.personalInfo.buildInfoRows();
	}
}
