/*
 * Receives the results of the version check and updates the settings fragment. Any open progress
 * or update dialog is dismissed first. Message 1 marks an update as available, rebuilds the menu
 * adapter, stores the flag and shows a download dialog built from the fragment's version text.
 * Message 2 clears and stores the flag and shows a toast. Message 3 shows a network toast. Any
 * other value only dismisses the dialogs.
 */
package com.selnevio.ew.activity.fragment;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.utils.adapter.GridMenuAdapter;

 final class UpdateMessageHandler extends Handler {

	final SettingsFragment fragment;

	UpdateMessageHandler(SettingsFragment settingsfragment) {
		super();
		fragment = settingsfragment;
	}

	public final void handleMessage(Message message) {
		// Dismissing before the switch lets a new update dialog replace any earlier one instead of
		// stacking on it.
		if (fragment.progressDialog != null)
			fragment.progressDialog.dismiss();
		if (fragment.updateDialog != null)
			fragment.updateDialog.dismiss();
		
		switch (message.what) {
		case 1:
			SettingsFragment.updateAvailable = true;
			// The adapter takes the flag only at construction, so a new one is built and set on
			// the grid to show the update state.
			fragment.adapter = new GridMenuAdapter(fragment.getActivity(), fragment.menuItems, SettingsFragment.updateAvailable);
			fragment.gridView.setAdapter(fragment.adapter);
			fragment.database.setConfigValue(AppConstants.hasUpdateKey, "1");
		
			
			int major, minor, patch, versionCode;
			java.lang.StringBuilder stringbuilder = (new StringBuilder(String.valueOf(AppConstants.appName))).append("\u53EF\u4EE5\u66F4\u65B0\u5230");
			// The version code packs major, minor (two digits) and patch (three digits)
			versionCode = Integer.parseInt(fragment.latestVersion);
			// Worked example: "102015" gives patch 15, then 102015 / 1000 = 102, so minor is 102 %
			// 100 = 2 and major is 1, shown as "1.2.15". Parts are not zero-padded.
			patch = versionCode % 1000;
			major = versionCode / 1000;
			minor = major % 100;
			major /= 100;
			fragment.updateDialog = (new AlertDialog.Builder(fragment.getActivity()))
					.setTitle("\u68C0\u6D4B\u5230\u65B0\u7248\u672C")
					.setMessage((new StringBuilder(String.valueOf(stringbuilder.append((new StringBuilder(String.valueOf(major))).append(".").append(minor)
							.append(".").append(patch).toString()).append("\u7248\uff0c\u66f4\u65b0\u5185\u5bb9\uff1a\n").toString())))
							.append(fragment.updateContent).toString())
					.setPositiveButton("\u4E0B\u8F7D\u65B0\u7248\u672C", fragment.updateDialogListener)
					.setNegativeButton("\u4EE5\u540E\u518D\u8BF4", fragment.updateDialogListener).create();
			fragment.updateDialog.show();
			break;
		case 2:
			SettingsFragment.updateAvailable = false;
			
			fragment.database.setConfigValue(AppConstants.hasUpdateKey, "0");
			Toast.makeText(fragment.getActivity(), "\u5F53\u524D\u5DF2\u662F\u6700\u65B0\u7248\u672C\uFF01", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(fragment.getActivity(), "\u8FD0\u8425\u5546\u7F51\u7EDC\u8FDE\u63A5\u4E0D\u7A33\u5B9A\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
