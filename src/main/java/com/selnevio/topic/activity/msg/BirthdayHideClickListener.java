/*
 * Click handler that hides the birthday-setting layout with GONE, so the layout also stops taking
 * up space on the birthday list screen.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;

final class BirthdayHideClickListener implements View.OnClickListener {

	final BirthdayMsgListActivity activity;
	BirthdayHideClickListener(BirthdayMsgListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.setBirthdayLayout.setVisibility(View.GONE);
	}
}
