/*
 * Handles the buttons of the version-update dialog. Any button first dismisses the fragment's
 * dialogs. Positive starts UpdateService with the download URL that AppUpdateTask stored; negative
 * saves the ignore flag.
 */
package com.selnevio.ew.activity.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.utils.utils.UpdateService;

/**
 * 版本更新对话框的按钮监听
 */

final class UpdateDialogListener implements android.content.DialogInterface.OnClickListener {

	final SettingsFragment localSettingsFragment;

	UpdateDialogListener(SettingsFragment settingsFragment) {
		this.localSettingsFragment = settingsFragment;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {

		localSettingsFragment.dismissDialogs();
		Intent updateServiceIntent;

		switch (which) {
		// -1 is DialogInterface.BUTTON_POSITIVE. updateMessage holds the "url" field from the
		// version reply.
		case -1: {
			updateServiceIntent = new Intent(localSettingsFragment.getActivity(), UpdateService.class);
			updateServiceIntent.putExtra("fromcls", MainActivity.class);
			updateServiceIntent.putExtra("url", localSettingsFragment.updateMessage);
			localSettingsFragment.getActivity().startService(updateServiceIntent);
			break;
		}
		case -2: {
			// -2 is DialogInterface.BUTTON_NEGATIVE. UPDATE_IGNORED is saved as "1". Any other
			// button only dismisses the dialogs.
			localSettingsFragment.database.setConfigValue(AppConstants.UPDATE_IGNORED, "1");
			break;
		}
		}
	}
}
