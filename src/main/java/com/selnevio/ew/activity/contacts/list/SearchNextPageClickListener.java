/*
 * Load-more handler. Each tap advances pageIndex by one before startLoadMore, so the request asks
 * for the next page; for example, page 0 becomes 1.
 */
package com.selnevio.ew.activity.contacts.list;

import android.view.View;

final class SearchNextPageClickListener implements View.OnClickListener {
	final SerchGroupActivity activity;
	
    SearchNextPageClickListener(SerchGroupActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
    	 ++activity.pageIndex;
        (new StringBuilder(" 下一页:")).append(activity.pageIndex).append(" ").append(activity.total).toString();
        SerchGroupActivity.startLoadMore(activity);
    }
}
