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
		activity.editor.setMode(activity.editor.getCategory());
		(new StringBuilder("不同步所选择的组织")).append(activity.editor.getCategory())
				.toString();
		Toast.makeText(activity, "修改成功！", Toast.LENGTH_SHORT)
				.show();
		Thread thread = new Thread(activity.editor.refreshTask);
		thread.start();
		activity.finishEditing();
	}
}
