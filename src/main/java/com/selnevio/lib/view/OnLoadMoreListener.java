/*
 * Callback with one method, onLoadMore, which takes no arguments.
 */
package com.selnevio.lib.view;

public interface OnLoadMoreListener {
    public void onLoadMore();
}
