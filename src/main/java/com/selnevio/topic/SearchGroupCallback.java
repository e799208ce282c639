/*
 * Runs when openPersonalCard reports completion. It copies the nickname of the group at the
 * parent's position into the activity's groupId and stores that position as selectedIndex, both
 * read from the parent at call time.
 */
package com.selnevio.topic;

import com.selnevio.ew.activity.contacts.list.SerchGroupActivity;
import com.selnevio.lib.utils.utils.OnFinishListener;

final class SearchGroupCallback implements OnFinishListener {
	final SearchGroupClickListener parent;
	private final SerchGroupActivity activity;

	SearchGroupCallback(SearchGroupClickListener parent, SerchGroupActivity activity) {
		this.parent = parent;
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		String tag = "SerachGroupAdapter" + parent.host.getGroup(parent.position).getNickName();
		activity.groupId = parent.host.getGroup(parent.position).getNickName();
		activity.selectedIndex = parent.position;
	}
}
