/*
 * Click listener for the signed-in state: a tap only shows a short toast saying the user has
 * already signed in and starts nothing.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;
import android.widget.Toast;

final class ActivityMsgDetailSignedInClickListener implements android.view.View.OnClickListener {
	final ActivityMsgDetailActivity activity;

	ActivityMsgDetailSignedInClickListener(ActivityMsgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Toast.makeText(activity, "您已签到！", Toast.LENGTH_SHORT).show();
	}
}
