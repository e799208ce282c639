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

	UpdateDialogListener(SettingsFragment paramSettingsFragment) {
		this.localSettingsFragment = paramSettingsFragment;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {

		localSettingsFragment.dismissDialogs();
		Intent localIntent;

		switch (which) {
		case -1: {
			localIntent = new Intent(localSettingsFragment.getActivity(), UpdateService.class);
			localIntent.putExtra("fromcls", MainActivity.class);
			localIntent.putExtra("url", localSettingsFragment.updateMessage);
			localSettingsFragment.getActivity().startService(localIntent);
			break;
		}
		case -2: {
			localSettingsFragment.database.setConfigValue(AppConstants.UPDATE_IGNORED, "1");
			break;
		}
		}
	}
}
