/*
 * Records the header content's laid-out height into headerHeight on the first global layout, then
 * removes itself so it runs only once.
 */
package com.selnevio.lib.view;

import android.view.ViewTreeObserver;

final class XListViewHeightListener implements
        ViewTreeObserver.OnGlobalLayoutListener {
    final XListViewTopicUpDown listView;

    XListViewHeightListener(XListViewTopicUpDown listView) {
        this.listView = listView;
    }

    @Override
    public final void onGlobalLayout() {
        listView.headerHeight = listView.headerContent.getHeight();
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
