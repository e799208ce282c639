/*
 * Main-thread handler that updates the group search screen from the search tasks and the text
 * watcher. Message 1 shows the empty-result image, and 2 builds a new GroupSearchAdapter for a
 * first page. Message 8 refreshes the adapter after a further page, 3 clears the result area when
 * the input empties, and 4 sets the load-more footer from total.
 */
package com.selnevio.ew.activity.contacts.list;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selnevio.topic.GroupSearchAdapter;

final class SearchGroupHandler extends Handler {
	final SerchGroupActivity activity;
	
    SearchGroupHandler(SerchGroupActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: 
            activity.progressDialog.dismiss();
            activity.resultListView.setVisibility(View.GONE);
            activity.emptyResultImage.setVisibility(View.VISIBLE);
            break;

        case 2: 
            activity.progressDialog.dismiss();
            activity.emptyResultImage.setVisibility(View.GONE);
            activity.resultListView.setVisibility(View.VISIBLE);
            activity.adapter = new GroupSearchAdapter(activity, activity.groupList, activity.queryText);
            activity.resultListView.setAdapter(activity.adapter);
            break;

        case 3: 
            activity.resultListView.setVisibility(View.GONE);
            activity.refreshListVisibility();
            activity.emptyResultImage.setVisibility(View.GONE);
            break;

        case 4:
            new StringBuilder(String.valueOf(activity.pageIndex)).append(" 搜索 ").append(activity.total).toString();
            
            // Assumes ten results per page. With total 25, the footer shows after page 0 (25 > 10)
            // and hides after page 2 (25 <= 30).
            if (activity.total <= (activity.pageIndex + 1) * 10) {
                activity.footerView.setVisibility(View.GONE);
            } else {
                activity.footerView.setVisibility(View.VISIBLE);
            }
            
            break;

        case 8: 
            activity.progressDialog.dismiss();
            activity.emptyResultImage.setVisibility(View.GONE);
            activity.resultListView.setVisibility(View.VISIBLE);
            activity.adapter.notifyDataSetChanged();
            
            // Compares total with the rows actually shown: with total 25, 20 loaded rows keep the
            // footer, and 25 loaded rows hide it.
            if (activity.total <= activity.adapter.getCount()) {
                activity.footerView.setVisibility(View.GONE);
            } else {
                activity.footerView.setVisibility(View.VISIBLE);
            }
            break;
        }
    }
}
