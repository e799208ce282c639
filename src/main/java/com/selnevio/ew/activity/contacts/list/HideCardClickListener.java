/*
 * Click handler that hides the shared badge layout in the main activity and does nothing else.
 */
package com.selnevio.ew.activity.contacts.list;

import android.view.View;

final class HideCardClickListener implements View.OnClickListener {
	final MainActivity activity;

	HideCardClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View arg0) {
		MainActivity.badgeLayout.setVisibility(View.GONE);
	}

}
