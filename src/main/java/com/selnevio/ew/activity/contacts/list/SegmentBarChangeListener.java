/*
 * Maps the segment bar selection to a tab: 0 shows chat and stores selectedNav 0, and any other
 * value shows groups with selectedNav 1.
 */
package com.selnevio.ew.activity.contacts.list;

import com.selnevio.lib.view.OnItemSelectedListener;

final class SegmentBarChangeListener implements OnItemSelectedListener {
	final MainActivity activity;

	SegmentBarChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(int value) {
		if (value == 0) {
			MainActivity.selectedNav = 0;
			activity.showChatTab();
		} else {
			MainActivity.selectedNav = 1;
			activity.showGroupTab();
		}
	}

}
