/*
 * Click handler that empties and hides the list view's sticky header, clears its header state,
 * then calls collapseGroup for each index below getCount().
 */
package com.selnevio.lib.view;

import android.view.View;

final class CollapseAllClickListener implements View.OnClickListener {
    final MyExpandListView listView;

    CollapseAllClickListener(MyExpandListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onClick(View view) {
        listView.stickyHeader.removeAllViews();
        listView.stickyHeader.setVisibility(View.GONE);
        listView.clearHeader();
        for (int i = 0; i < listView.getCount(); i++) {
            listView.collapseGroup(i);
        }
    }
}
