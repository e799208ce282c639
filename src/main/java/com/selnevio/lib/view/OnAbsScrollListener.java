/*
 * Scroll listener interface that adds nothing to AbsListView.OnScrollListener's callbacks.
 */
package com.selnevio.lib.view;

import android.widget.AbsListView;

public interface OnAbsScrollListener extends AbsListView.OnScrollListener {
}
