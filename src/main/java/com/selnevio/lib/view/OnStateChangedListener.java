/*
 * Callback that receives one boolean, named opened, on each state change.
 */
package com.selnevio.lib.view;

public interface OnStateChangedListener {
    public void onStateChanged(boolean opened);
}
