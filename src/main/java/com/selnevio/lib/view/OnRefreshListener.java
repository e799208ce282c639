/*
 * Callback with one method, onRefresh, which takes no arguments.
 */
package com.selnevio.lib.view;

public interface OnRefreshListener {

    //刷新数据的接口
    public void onRefresh();

}
