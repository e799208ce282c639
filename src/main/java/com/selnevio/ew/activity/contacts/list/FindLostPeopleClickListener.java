/*
 * Opens the find-lost-people screen for the current group, hiding the badge first and recording a
 * bind-info entry for that group.
 */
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
		MainActivity.badgeLayout.setVisibility(View.GONE);
		Intent localIntent = new Intent(activity, FindLostPeopleActivity.class);
		localIntent.putExtra("gid", MainActivity.groupAdapter.getSubId());
		activity.startActivity(localIntent);
		TransitionAnim.setTransitionAnims();
		// Type 51 with the value "1" is stored against the group id, timestamped in Unix seconds.
		MainActivity.chatDb.insertBindInfo(MainActivity.loginId, 51, MainActivity.groupAdapter.getSubId(), "1", System.currentTimeMillis() / 1000);
	}
}
