/*
 * Handles a switch toggle for one row of a SwitchListAdapter. It writes the new state into the
 * ContactItem at the position fixed when the listener was built, then asks the owning adapter to
 * refresh.
 */
package com.selnevio.lib.utils.adapter;

import com.selnevio.lib.contact.ContactItem;
import com.selnevio.lib.view.OnStateChangedListener;

/**
 * “切换按钮”Selection监听器
 * 
 */
final class SelectionListener implements OnStateChangedListener {

    final SwitchListAdapter owner;
    private final int position;

    SelectionListener(SwitchListAdapter paramSwitchListAdapter, int paramInt) {
        this.owner = paramSwitchListAdapter;
        position = paramInt;
    }

    public void onStateChanged(boolean paramBoolean) {
        ((ContactItem) this.owner.items.get(this.position))
                .setChecked(paramBoolean);
        this.owner.notifyDataSetChanged();
    }
}
