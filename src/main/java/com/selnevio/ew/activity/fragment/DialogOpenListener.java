package com.selnevio.ew.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.selnevio.ew.activity.contacts.list.MyDialogActivity;

/**
 * 打开MyDialogActivity
 */

final class DialogOpenListener implements View.OnClickListener {
	final SettingsFragment localSettingsFragment;

	DialogOpenListener(SettingsFragment paramSettingsFragment) {
		this.localSettingsFragment = paramSettingsFragment;
	}

	public final void onClick(View paramView) {
		Intent localIntent = new Intent(localSettingsFragment.getActivity(), MyDialogActivity.class);
		localIntent.putExtra("type", 1);
		localSettingsFragment.startActivity(localIntent);
	}
}
