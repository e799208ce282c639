/*
 * Reacts to action bar tab selection in the main activity: it refreshes the options menu, sets a
 * per-tab home icon, runs tab-specific work and then tells tabChangeListener the new position.
 * Reselecting or unselecting a tab does nothing.
 */
package com.selnevio.ew.activity.contacts.list;

import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.UiHelper;

final class MainTabListener implements ActionBar.TabListener {
	final MainActivity activity;

	MainTabListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public final void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		activity.invalidateOptionsMenu();
		switch (tab.getPosition()) {
		case 0:
			// Tab 0 rebuilds the group list only after groupChanged, resetting the last opened
			// group to -1 first.
			if (MainActivity.groupChanged) {
				MainActivity.chatDb.setLastOpenGid(MainActivity.loginId, -1);
				activity.initGroupList();
			}
			// When setHomeIcon returns false, the icon is set on the support action bar instead;
			// the same pattern repeats for each tab.
			if (!UiHelper.setHomeIcon(activity, R.drawable.icon_org_open)) {
				activity.getSupportActionBar().setIcon(R.drawable.icon_org_open);
			}
			break;
		case 1:
			if (!UiHelper.setHomeIcon(activity, R.drawable.icon_send_message_light)) {
				activity.getSupportActionBar().setIcon(R.drawable.icon_send_message_light);
			}
			break;
		case 2:
			if (!UiHelper.setHomeIcon(activity, R.drawable.icon_tab_msg)) {
				activity.getSupportActionBar().setIcon(R.drawable.icon_tab_msg);
			}
			break;
		case 3:
			if (!UiHelper.setHomeIcon(activity, R.drawable.icon_tab_personal_center)) {
				activity.getSupportActionBar().setIcon(R.drawable.icon_tab_personal_center);
			}
			// Tab 3 shows a pending update prompt.
			if (activity.updatePromptPending) {
				activity.showUpdateDialog();
			}
			break;
		}
		// Positions outside 0 to 3 skip the switch but still reach this notification.
		if (MainActivity.tabChangeListener != null && tab != null) {
			MainActivity.tabChangeListener.onTabChanged(tab.getPosition());
		}
	}

	@Override
	public final void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
