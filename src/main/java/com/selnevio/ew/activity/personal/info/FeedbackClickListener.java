/*
 * Opens FeedbackActivity when the empty-state button is tapped; PersonalInfoActivity.onResume
 * attaches this listener when it shows that empty state.
 */
package com.selnevio.ew.activity.personal.info;

import android.view.View;

import com.selnevio.ew.activity.setting.FeedbackActivity;
import com.selnevio.lib.utils.utils.AppHelper;

final class FeedbackClickListener implements View.OnClickListener {
	final PersonalInfoActivity activity;

	FeedbackClickListener(PersonalInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		AppHelper.startActivityWithTransition(activity, FeedbackActivity.class, null, -1, -1);
	}

}
