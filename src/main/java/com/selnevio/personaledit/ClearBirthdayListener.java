/*
 * Click handler that overwrites the editor's pending birthdayValue with a fixed date string and
 * then calls rebuildItems on it.
 */
package com.selnevio.personaledit;

import android.view.View;

final class ClearBirthdayListener implements View.OnClickListener {

	final PersonalEditor2 activity;

	ClearBirthdayListener(PersonalEditor2 personaleditactivity) {
		activity = personaleditactivity;
	}

	public void onClick(View view) {
		activity.birthdayValue = "0000-00-00";
		activity.rebuildItems();
	}
}
