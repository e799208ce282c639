package com.selnevio.topic;

import android.view.View;

/**
 * The delete button revealed by a swipe on an apply-message row: removes that row.
 */
final class DeleteClickListener implements View.OnClickListener {
    final SwipeTouchListener owner;
    private final int position;

    DeleteClickListener(SwipeTouchListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        v.setVisibility(View.GONE);
        owner.adapter.removeItem(position);
    }
}
