/*
 * Save button: reads the fields back from the views and refuses a blank name with a toast.
 * Otherwise changed data with one group is saved with a background refresh, changed data with
 * several groups first shows the sync dialog, and unchanged data just ends editing without a
 * refresh.
 */
package com.selnevio.ew.activity.personal.edit;

import android.view.View;
import android.widget.Toast;

import com.selnevio.lib.utils.utils.AppHelper;

final class PersonalEditSaveClickListener implements View.OnClickListener {
	final PersonalEditActivity activity;

	PersonalEditSaveClickListener(
			PersonalEditActivity personaleditactivity) {
		activity = personaleditactivity;

	}

	public final void onClick(View view) {
		AppHelper.hideKeyboard(view);
		// Reads the input before the checks below so they see what was typed.
		activity.personalInfo.readFieldsFromViews();
		if (activity.personalInfo.isNameBlank()) {
			Toast.makeText(activity, "请填写姓名", Toast.LENGTH_LONG).show();
		} else {
			if (activity.personalInfo.hasChanges())
				PersonalEditActivity.markModified(activity);
			if (activity.modified)
				if (activity.groups.size() == 1) {
					Toast.makeText(activity, "修改成功！", Toast.LENGTH_SHORT)
							.show();
					activity.personalInfo.setMode(activity.personalInfo.getCategory());
					Thread thread = new Thread(activity.personalInfo.refreshTask);
					thread.start();
					PersonalEditActivity.finishEditing(activity);
				} else {
					PersonalEditActivity.showSyncDialog(activity);
				}
			else {
				activity.personalInfo.setMode(activity.personalInfo.getCategory());
				Toast.makeText(activity, "修改成功！", Toast.LENGTH_SHORT).show();
				PersonalEditActivity.finishEditing(activity);
			}
		}
	}
}
