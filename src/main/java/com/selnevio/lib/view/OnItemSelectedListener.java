/*
 * Callback that receives the position of the item chosen, and nothing else.
 */
package com.selnevio.lib.view;

public interface OnItemSelectedListener {
    public void onItemSelected(int position);
}
