/*
 * Click handler for a row of ApplyMsgListAdapter. It casts the adapter's context to
 * ApplyJoinMsgListAct and calls startPersonalCard, passing an ExitCodeSetter built from this
 * listener and the row position.
 */
package com.selnevio.topic;

import android.view.View;

import com.selnevio.topic.activity.msg.ApplyJoinMsgListAct;

final class ApplyJoinClickListener implements View.OnClickListener {
    private final int position;
    final ApplyMsgListAdapter adapter;

    ApplyJoinClickListener(ApplyMsgListAdapter applyMsgListAdapterAdapter, int position) {
        this.adapter = applyMsgListAdapterAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ((ApplyJoinMsgListAct) adapter.context).startPersonalCard(new ExitCodeSetter(this, position));
    }
}
