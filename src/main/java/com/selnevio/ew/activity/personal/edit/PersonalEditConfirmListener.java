/*
 * Positive dialog button for a personal edit: moves the chosen category into the mode, resets the
 * category to 0, shows a success toast, runs the refresh task on a new thread and ends editing.
 */
package com.selnevio.ew.activity.personal.edit;

import android.content.DialogInterface;
import android.widget.Toast;

final class PersonalEditConfirmListener implements DialogInterface.OnClickListener {
	final PersonalEditActivity activity;

	PersonalEditConfirmListener(
			PersonalEditActivity personaleditactivity) {
		activity = personaleditactivity;

	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		// setMode must read the category before the next line sets it to 0.
		activity.personalInfo.setMode(activity.personalInfo.getCategory());
		activity.personalInfo.setCategory(0);
		Toast.makeText(activity, "修改成功！", Toast.LENGTH_SHORT)
				.show();
		Thread thread = new Thread(activity.personalInfo.refreshTask);
		thread.start();
		PersonalEditActivity.finishEditing(activity);
	}
}
