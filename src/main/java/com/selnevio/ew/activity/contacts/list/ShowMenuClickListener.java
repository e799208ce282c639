/*
 * Click handler that opens the recent-options menu by calling showRecentOptions on the main
 * activity.
 */
package com.selnevio.ew.activity.contacts.list;

import android.view.View;

final class ShowMenuClickListener implements View.OnClickListener {
	final MainActivity activity;

	ShowMenuClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramView) {
		activity.showRecentOptions();
	}

}
