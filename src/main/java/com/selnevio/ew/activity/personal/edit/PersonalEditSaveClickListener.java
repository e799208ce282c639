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
		activity.editor.readFieldsFromViews();
		if (activity.editor.isNameBlank()) {
			Toast.makeText(activity, "请填写姓名", 1).show();
		} else {
			if (activity.editor.hasChanges())
				activity.confirmDiscardChanges();
			if (activity.multiGroup)
				if (activity.groups.size() == 1) {
					Toast.makeText(activity, "修改成功！", Toast.LENGTH_SHORT)
							.show();
					Thread thread = new Thread(activity.editor.refreshTask);
					thread.start();
					activity.finishEditing();
					activity.editor.setMode(activity.editor.getCategory());
				} else {
					activity.confirmGroupChange();
				}
			else {
				activity.editor.setMode(activity.editor.getCategory());
				Toast.makeText(activity, "修改成功！", Toast.LENGTH_SHORT).show();
				activity.finishEditing();
			}
		}
	}
}
