/*
 * Click listener on the settings screen that opens the personal profile editor, or NoGroupActivity
 * when the user doesn't qualify.
 */
package com.selnevio.ew.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.contacts.list.NoGroupActivity;
import com.selnevio.ew.activity.personal.edit.PersonalEditActivity;
import com.selnevio.lib.contact.TransitionAnim;

/**
 * 打开个人资料编辑，不满足条件时打开NoGroupActivity
 */

final class PersonalEditListener implements View.OnClickListener {
	final SettingsFragment localSettingsFragment;

	PersonalEditListener(SettingsFragment settingsFragment) {
		this.localSettingsFragment = settingsFragment;
	}

	public final void onClick(View view) {
		Intent targetIntent = new Intent();
		// The editor opens only when the user has groups and isInAllGroups is false. In that case,
		// selectedGid comes from MainActivity.groupAdapter.getSubId(), and config_guide_personal
		// is saved as "1".
		if ((localSettingsFragment.database.hasGroups(localSettingsFragment.userId)) && (!localSettingsFragment.isInAllGroups(localSettingsFragment.userId))) {
			targetIntent.setClass(localSettingsFragment.getActivity(), PersonalEditActivity.class);
			targetIntent.putExtra("selectedGid", MainActivity.groupAdapter.getSubId());
			localSettingsFragment.database.setConfigValue("config_guide_personal", "1");
		} else {
			targetIntent.setClass(localSettingsFragment.getActivity(), NoGroupActivity.class);
		}
		// The transition animations are set before startActivity, for both targets.
		TransitionAnim.setTransitionAnims();
		localSettingsFragment.startActivity(targetIntent);
	}
}
