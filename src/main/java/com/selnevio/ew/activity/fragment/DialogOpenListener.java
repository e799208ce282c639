/*
 * Click listener that opens MyDialogActivity from the settings fragment, passing extra "type" = 1.
 */
package com.selnevio.ew.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.selnevio.ew.activity.contacts.list.MyDialogActivity;

/**
 * 打开MyDialogActivity
 */

final class DialogOpenListener implements View.OnClickListener {
	final SettingsFragment localSettingsFragment;

	DialogOpenListener(SettingsFragment fragment) {
		this.localSettingsFragment = fragment;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(localSettingsFragment.getActivity(), MyDialogActivity.class);
		// MyDialogActivity reads this extra to choose what it shows.
		intent.putExtra("type", 1);
		localSettingsFragment.startActivity(intent);
	}
}
