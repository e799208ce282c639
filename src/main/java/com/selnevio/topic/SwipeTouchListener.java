/*
 * Touch handler for a request row that turns a horizontal drag into revealing the row's left
 * button. Rows whose record status is 0 pass touches through, while other rows consume every
 * event. For those rows it tracks the press x in the adapter, reveals the button once the drag
 * passes 20px, and calls adapter.updateContentPreview on release. The adapter keeps the last
 * revealed button in actionButton and hides it on the next press.
 */
package com.selnevio.topic;

import android.view.MotionEvent;
import android.view.View;

import com.selnevio.lib.contact.ContactRecord;

final class SwipeTouchListener implements View.OnTouchListener {
    private final ContactRecord item;
    private final int position;
    final ApplyMsgListAdapter adapter;

    SwipeTouchListener(ApplyMsgListAdapter applyMsgListAdapterAdapter1, ContactRecord reqRsp, int position) {
        this.adapter = applyMsgListAdapterAdapter1;
        this.item = reqRsp;
        this.position = position;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean isConsumed = true;
        // Returning false for status 0 lets the event go on to the view's other handlers. Any
        // other status consumes it.
        if (item.getStatus() == 0) {
            isConsumed = false;
        } else {
            ContactViewHolder holder = (ContactViewHolder) v.getTag();
            // ACTION_DOWN records the start x and hides any button revealed earlier.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                adapter.touchX = event.getX();
                if (adapter.actionButton != null) {
                    adapter.actionButton.setVisibility(View.GONE);
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // touchY holds the current x, not y, so the comparison below measures horizontal
                // distance only. For example, a press at 100 and a move to 125 gives 25, which
                // reveals the button.
                adapter.touchY = event.getX();
                // a horizontal swipe of more than 20px reveals the row's button
                if (Math.abs(adapter.touchX - adapter.touchY) > 20) {
                    holder.leftButton.setVisibility(View.VISIBLE);
                    adapter.actionButton = holder.leftButton;
                    holder.leftButton.setOnClickListener(new DeleteClickListener(this, position));
                }
            } else {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    adapter.updateContentPreview(position, v);
                }
            }
        }
        return isConsumed;
    }
}
