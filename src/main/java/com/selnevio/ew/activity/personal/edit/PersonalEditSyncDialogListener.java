/*
 * Dialog button that ends an edit without syncing a chosen group: copies the category into the
 * mode, shows the success toast, runs the refresh task on a new thread and ends editing, the same
 * steps as the one-group save path.
 */
package com.selnevio.ew.activity.personal.edit;

import android.content.DialogInterface;
import android.widget.Toast;

final class PersonalEditSyncDialogListener implements DialogInterface.OnClickListener {
	final PersonalEditActivity activity;

	PersonalEditSyncDialogListener(
			PersonalEditActivity personaleditactivity) {
		activity = personaleditactivity;

	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.personalInfo.setMode(activity.personalInfo.getCategory());
		(new StringBuilder("不同步所选择的组织")).append(activity.personalInfo.getCategory())
				.toString();
		Toast.makeText(activity, "修改成功！", Toast.LENGTH_SHORT)
				.show();
		Thread thread = new Thread(activity.personalInfo.refreshTask);
		thread.start();
		PersonalEditActivity.finishEditing(activity);
	}
}
