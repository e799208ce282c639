/*
 * Callback that ImageToggleListener invokes with the grid's new selectedCount.
 */
package com.selnevio.selectphoto;

public interface OnSelectCountListener {

    public void onSelectCountChanged(int state);
}
