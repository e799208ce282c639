/*
 * Passes a tapped row of the join-request list to the shared static adapter, which updates that
 * row's content preview from its position and view.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;
import android.widget.AdapterView;

final class ApplyJoinItemClickListener implements AdapterView.OnItemClickListener {

	final ApplyJoinMsgListAct activity;
	ApplyJoinItemClickListener(ApplyJoinMsgListAct activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
    	ApplyJoinMsgListAct.adapter.updateContentPreview(position, view);
	}
}
