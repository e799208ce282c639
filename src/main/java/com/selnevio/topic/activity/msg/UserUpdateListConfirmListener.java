/*
 * On dialog confirmation, clears every update for activity.userId through the adapter, then
 * switches to the empty hint if activity.updates is empty by then.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;
import android.view.View;

final class UserUpdateListConfirmListener implements DialogInterface.OnClickListener {
	final UserUpdateListActivity activity;

	UserUpdateListConfirmListener(UserUpdateListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.updateAdapter != null) {
			activity.updateAdapter.clearItems(activity.userId); // 删除全部消息
		}
		// This check runs even when there is no adapter, so an already-empty list also shows the
		// hint.
		if (activity.updates.size() == 0) {
			activity.listView.setVisibility(View.GONE);
			activity.emptyHint.setVisibility(View.VISIBLE);
		}
	}
}
