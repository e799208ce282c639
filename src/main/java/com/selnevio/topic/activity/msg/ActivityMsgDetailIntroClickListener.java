/*
 * Opens the intro page for the event shown in ActivityMsgDetailActivity when the view is clicked,
 * passing the event id as "aid" with fixed "type" and "from" extras, and slides the new page in.
 */
package com.selnevio.topic.activity.msg;

import android.content.Intent;
import android.view.View;

import com.selnevio.ew.activity.R;

final class ActivityMsgDetailIntroClickListener implements android.view.View.OnClickListener {
	final ActivityMsgDetailActivity activity;

	ActivityMsgDetailIntroClickListener(ActivityMsgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, ActivityMsgIntroActivity.class);
		intent.putExtra("aid", activity.activityInfo.getEventId());
		intent.putExtra("type", -1);
		intent.putExtra("from", 1); // 表示是来自activityMsg详情页
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft); // 新页面从右侧滑入
	}
}
