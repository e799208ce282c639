/*
 * Stores the checked radio as the pending editedGender: "m" for maleButton's id and "f" for
 * femaleButton's id. Any other id, such as -1 after clearCheck, changes nothing.
 */
package com.selnevio.personaledit;

import android.widget.RadioGroup;

final class GenderChangeListener implements RadioGroup.OnCheckedChangeListener {

	final PersonalEditor2 activity;

	GenderChangeListener(PersonalEditor2 personaleditactivity) {
		activity = personaleditactivity;
	}

	public void onCheckedChanged(RadioGroup radiogroup, int i) {
		if (activity.maleButton.getId() == i)
			activity.editedGender = "m";
		else if (activity.femaleButton.getId() == i)
			activity.editedGender = "f";
	}
}
