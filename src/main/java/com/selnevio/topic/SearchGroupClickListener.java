/*
 * Dialog button handler that asks the host's context to open the personal card, passing a
 * SearchGroupCallback that records the chosen group once that finishes.
 */
package com.selnevio.topic;

import android.content.DialogInterface;

import com.selnevio.ew.activity.contacts.list.SerchGroupActivity;

final class SearchGroupClickListener implements DialogInterface.OnClickListener {
	final GroupSearchAdapter host;
	int position;

	public SearchGroupClickListener(GroupSearchAdapter host, int i) {
		this.host = host;
		this.position = i;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Throws ClassCastException if the host's context is any activity other than
		// SerchGroupActivity.
		SerchGroupActivity sga = (SerchGroupActivity) host.context;
		sga.openPersonalCard(new SearchGroupCallback(this, sga));
		return;
	}

}
