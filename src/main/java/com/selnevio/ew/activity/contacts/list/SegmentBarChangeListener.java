package com.selnevio.ew.activity.contacts.list;

import com.selnevio.lib.view.OnItemSelectedListener;

final class SegmentBarChangeListener implements OnItemSelectedListener {
	final MainActivity activity;

	SegmentBarChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(int value) {
		if (value == 0) {
			MainActivity.segmentIndex = 0;
			activity.showFirstSegment();
		} else {
			MainActivity.segmentIndex = 1;
			activity.showSecondSegment();
		}
	}

}
