package com.selnevio.ew.activity.contacts.list;

import android.content.Intent;
import android.view.View;

import com.selnevio.lib.contact.TransitionAnim;

final class FindLostPeopleClickListener implements View.OnClickListener {
	final MainActivity activity;

	FindLostPeopleClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View arg0) {
		activity.findLostTipView.setVisibility(View.GONE);
		Intent localIntent = new Intent(activity, FindLostPeopleActivity.class);
		localIntent.putExtra("gid", activity.currentGroup.getGroupId());
		activity.startActivity(localIntent);
		TransitionAnim.setTransitionAnims();
		activity.dbHelper.saveGroupFlag(activity.uid, 51, activity.currentGroup.getGroupId(), "1", System.currentTimeMillis() / 1000);
	}
}
